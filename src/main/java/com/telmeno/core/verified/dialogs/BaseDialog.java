/*
 * Base for simple notice dialogs. Subclasses supply the message and the button text, and
 * initDialog puts them into the shared layout and wires up the button. A listener set through
 * setConfirmClickListener runs after the dialog has dismissed itself.
 */
package com.telmeno.core.verified.dialogs;

import android.view.View;
import android.widget.TextView;

import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.login.dialogs.BaseAntiDialog;

/**
 * 提示对话框：一段提示文字和一个确认按钮
 */
public abstract class BaseDialog extends BaseAntiDialog {

    private View.OnClickListener confirmClickListener;

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    protected abstract String getButtonText();

    protected abstract String getMessage();

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_time_limit;
    }

    @Override
    protected void initDialog(View view) {
        ((TextView) view.findViewById(R.id.tv_message)).setText(getMessage());
        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText(getButtonText());
        // Dismissing first means the dialog always closes, with or without a listener; the
        // listener then receives the button view.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmClickListener != null) confirmClickListener.onClick(v);
        });
    }
}
