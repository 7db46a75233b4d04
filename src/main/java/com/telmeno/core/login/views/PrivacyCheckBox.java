/*
 * Builds a horizontal row in code: a CheckBox followed by a TextView whose text comes from the
 * layout's android:text attribute. isAccepted reports the box state, and a tap on the text goes to
 * the listener set through setItemClickListener.
 */
package com.telmeno.core.login.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeno.core.login.dialogs.DialogEventListener;

import unnamed.StringDecoder;

/**
 * 隐私协议勾选框：勾选框和协议文字，点击协议文字回调 onAction
 */
public class PrivacyCheckBox extends LinearLayout {

    private final CheckBox checkBox;
    private DialogEventListener listener;

    public PrivacyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        //协议文字折成几行时按基线对齐会被向下推出这一行，只显示半截
        setBaselineAligned(false);
        checkBox = new CheckBox(context);
        addView(checkBox);
        TextView agreement = new TextView(context);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        agreement.setText(array.getText(0));
        array.recycle();
        agreement.setTextColor(0xFF212121);
        // Taps before a listener is set are ignored.
        agreement.setOnClickListener(v -> {
            if (listener != null) listener.onAction(StringDecoder.decode(""));
        });
        addView(agreement);
    }

    public boolean isAccepted() {
        return checkBox.isChecked();
    }

    public void setItemClickListener(DialogEventListener listener) {
        this.listener = listener;
    }
}
