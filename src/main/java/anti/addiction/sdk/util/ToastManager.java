/*
 * Shows a short toast with the app context from AdCoreContext, handing the building and showing of
 * the toast to ThreadUtils.runInUIThread rather than doing it on the calling thread.
 */
package anti.addiction.sdk.util;

import android.widget.Toast;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.thread.ThreadUtils;

/**
 * 防沉迷模块的提示
 */
public class ToastManager {

    private static final ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    public void show(String value) {
        ThreadUtils.runInUIThread(() -> Toast.makeText(AdCoreContext.getContext(), value, Toast.LENGTH_SHORT).show(), false);
    }
}
