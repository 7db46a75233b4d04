/*
 * Shows short toasts one at a time on the UI thread, cancelling the previous toast before the new
 * one is shown.
 */
package com.telmeno.core.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

import com.telmeno.core.base.utils.thread.ThreadUtils;

/**
 * Toast 工具：新的提示替换上一条
 */
public class ToastUtils {

    private static Toast lastToast;

    public static void showSingleToast(Context context, String text) {
        ThreadUtils.runInUIThread(() -> {
            if (lastToast != null) {
                lastToast.cancel();
            }
            // The application context is used so that the static lastToast does not hold on to the
            // caller's Activity.
            lastToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            lastToast.show();
        }, false);
    }
}
