/*
 * A debug entry that reads the log file at a fixed path and shows its whole text in a dialog.
 */
package com.telmeno.core.debug;

import android.app.Activity;

import com.blankj.utilcode.util.FileIOUtils;
import com.telmeno.core.base.common.BaseConstants;

/**
 * 调试：查看保存到文件的日志
 */
public class ADLogPageDebug {
    private final Activity activity;

    public ADLogPageDebug(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String log = FileIOUtils.readFile2String(BaseConstants.Path.LOG_TEST_FILE);
        // A null read result is shown as an empty message rather than passed on to the dialog.
        DebugDialogs.showText(activity, "log", log == null ? "" : log);
    }
}
