/*
 * Writes the remaining seconds into a TextView on each tick; a null view is allowed, and ticks
 * then do nothing.
 */
package com.telmeno.core;

import android.widget.TextView;

/**
 * 倒计时文字：每秒更新剩余秒数
 */
public class CountdownTextHandler {
    private final TextView textView;

    public CountdownTextHandler(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void onTick(int secondsUntilExpire) {
        if (textView != null) {
            textView.setText(String.valueOf(secondsUntilExpire));
        }
    }
}
