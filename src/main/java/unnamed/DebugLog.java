/*
 * Forwards a debug message to LogUtils.logd with a null tag.
 */
package unnamed;

import com.telmeno.core.base.utils.log.LogUtils;

public class DebugLog {

    public static void log(String msg) {
        LogUtils.logd(null, msg);
    }
}
