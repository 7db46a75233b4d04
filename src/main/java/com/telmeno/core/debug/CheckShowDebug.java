/*
 * A debug entry that shows "true" or "false" in a dialog, according to whether NotificationUtils
 * reports notifications as enabled.
 */
package com.telmeno.core.debug;

import android.app.Activity;

import com.telmeno.core.NotificationUtils;

/**
 * 调试：检查通知是否能展示
 */
public class CheckShowDebug {
    private final Activity activity;

    public CheckShowDebug(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        DebugDialogs.showText(activity, "notification", String.valueOf(NotificationUtils.isNotificationEnabled(activity)));
    }
}
