/*
 * Forwards an error message to LogUtils.loge with a null tag.
 */
package unnamed;

import com.telmeno.core.base.utils.log.LogUtils;

public class ErrorLog {

    public static void logError(String msg) {
        LogUtils.loge(null, msg);
    }
}
