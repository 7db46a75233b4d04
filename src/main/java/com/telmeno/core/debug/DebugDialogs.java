/*
 * A shared helper for the debug entries: an AlertDialog with a title, a message and one OK button
 * that only closes it.
 */
package com.telmeno.core.debug;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 调试页面的文字弹窗
 */
class DebugDialogs {

    static void showText(Activity activity, String title, String text) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
