/*
 * An immutable menu item that pairs a title and an action with the Activity that hosts the dialog.
 * The constructor is private, so instances come only from newDebugModel.
 */
package com.telmeno.core.debugtools.model;

import android.app.Activity;

/**
 * 调试页面中的一项：标题和点击后执行的动作
 */
public class DebugModel {
    public final Activity activity;
    public final String title;
    public final Runnable action;

    private DebugModel(Activity activity, String title, Runnable action) {
        this.activity = activity;
        this.title = title;
        this.action = action;
    }

    public static DebugModel newDebugModel(Activity activity, String title, Runnable action) {
        return new DebugModel(activity, title, action);
    }
}
