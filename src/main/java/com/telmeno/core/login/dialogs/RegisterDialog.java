/*
 * Anti-addiction real-name registration dialog. initDialog keeps references to the real name, id,
 * account, password and confirmation fields. The register click hands all five texts plus the
 * privacy flag to RegisterCallback.onRegister without checking them. The callback answers through
 * the AccountDialogListener methods, which show toasts. The close button and the back key both
 * dismiss the dialog and call onCancel.
 */
package com.telmeno.core.login.dialogs;

import anti.addiction.sdk.util.ToastManager;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.login.views.PrivacyCheckBox;

/***
 * 实名注册对话框
 */
public class RegisterDialog extends BaseAntiDialog implements AccountDialogListener, DialogInterface.OnDismissListener {
    private RegisterCallback listener;
    /**
     * Assigned in initDialog and replaced whenever the base rebuilds the dialog, so after the
     * first show they point at the most recently built layout.
     */
    private EditText realNameEdit;
    private EditText idEdit;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private PrivacyCheckBox privacyCheckBox;

    public static BaseAntiDialog create(RegisterCallback listener) {
        RegisterDialog dialog = new RegisterDialog();
        dialog.listener = listener;
        return dialog;
    }

    private String textOf(EditText edit) {
        Editable editable = edit.getText();
        if (editable != null && editable.length() > 0) {
            return editable.toString();
        }
        return "";
    }

    /***
     * 注册按钮被点击
     *
     * @param view
     */
    private void onRegisterClick(View view) {
        // Blank fields arrive as empty strings; password matching and id checks are left to the
        // callback.
        if (listener != null)
            listener.onRegister(this, textOf(realNameEdit),
                    textOf(idEdit), textOf(accountEdit),
                    textOf(passwordEdit), textOf(passwordConfirmEdit),
                    privacyCheckBox.isAccepted());
    }

    @Override
    public void showRegisterError() {
        String value = AdCoreContext.getContext().getString(R.string.module_anti_addiction_dialog_register_error_info);
        ToastManager.getInstance().show(value);
    }

    @Override
    public void showRegisterMessage(String value) {
        ToastManager.getInstance().show(value);
    }

    @Override
    public void showInfo(String values) {
        ToastManager.getInstance().show(values);
    }

    /***
     * 按键被按下回调，用于捕获用户按下返回按钮的事件
     *
     * @param dialog
     * @param keyCode
     * @param event
     * @return
     */
    private boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A key listener sees both the down and the up event of one press, so clearing it first
        // limits onCancel to one call per press. With a null listener the back key does nothing
        // here, and the non-cancelable dialog stays open. Returning false leaves the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            this.dialog.setOnKeyListener(null);
            this.dialog.dismiss();
            listener.onCancel();
        }
        return false;
    }

    @Override
    public void dismissDialog() {
        // Requires the dialog field to be set; onDismiss clears it after any dismissal.
        dialog.dismiss();
    }

    /***
     * 关闭按钮点击
     *
     * @param view
     */
    private void onCloseClick(View view) {
        dialog.dismiss();
        if (listener != null) listener.onCancel();
    }

    @Override
    public void showRegisterSuccess() {
       // Uses a plain Toast with the string resource, unlike the other messages, which go through
       // ToastManager.
       Toast.makeText(AdCoreContext.getContext(), R.string.module_anti_addiction_dialog_register_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_register;
    }

    @Override
    protected void initDialog(View view) {
        realNameEdit = view.findViewById(R.id.edt_real_name);
        idEdit = view.findViewById(R.id.edt_ID);
        accountEdit = view.findViewById(R.id.edt_account);
        passwordEdit = view.findViewById(R.id.edt_password);
        passwordConfirmEdit = view.findViewById(R.id.edt_password_confirm);
        privacyCheckBox = view.findViewById(R.id.checkbox);
        view.findViewById(R.id.btn_register).setOnClickListener(this::onRegisterClick);
        // The dialog already exists here because the base creates it before calling this method.
        dialog.setOnKeyListener(this::onKeyBack);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        privacyCheckBox.setItemClickListener(listener);
    }

    @Override
    public void showPrivacyError() {
        String value = AdCoreContext.getContext().getResources().getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        ToastManager.getInstance().show(value);
    }

    public interface RegisterCallback extends DialogEventListener {
        void onRegister(AccountDialogListener dialog, String realName, String id, String account, String password, String confirmPwd, boolean accepted);

        void onCancel();
    }
}
