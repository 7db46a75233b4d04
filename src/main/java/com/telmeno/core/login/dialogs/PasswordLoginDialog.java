/*
 * Anti-addiction login dialog for account and password. initDialog shows the tourist button only
 * under exemption and binds the login, register, close and privacy item clicks to
 * PasswordLoginCallback. Unlike the card variant, login passes the account, the password and the
 * privacy flag straight to the callback without checking them. The callback reports errors back
 * through the LoginDialogListener methods, which log and toast. Register and tourist clicks
 * dismiss this dialog before notifying the callback.
 */
package com.telmeno.core.login.dialogs;

import anti.addiction.sdk.util.ToastManager;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.login.views.PrivacyCheckBox;

import unnamed.StringDecoder;

/***
 * 防沉迷登录对话框
 */
public class PasswordLoginDialog extends BaseAntiDialog implements LoginDialogListener {
    /**
     * Set only by create. A null listener makes login a no-op and leaves register, tourist and
     * close as plain dismissals.
     */
    private PasswordLoginCallback listener;

    /**
     * Returned as BaseAntiDialog, so callers hold only the base show, dismiss and isShowing API.
     */
    public static BaseAntiDialog create(PasswordLoginCallback listener) {
        PasswordLoginDialog dialog = new PasswordLoginDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Missing or empty text becomes an empty string, so the callback never receives null fields.
     */
    private String textOf(EditText edit) {
        Editable editable = edit.getText();
        if (editable != null && editable.length() > 0) {
            return editable.toString();
        }
        return "";
    }



    /***
     * 游客模式按钮被点击
     *
     * @param view
     */
    private void onTouristClick(View view) {
        dialog.dismiss();
        if (listener != null) listener.onTouristMode();
    }

    /*** 登录按钮被点击 */
    private void onLoginClick(EditText edtAccount, EditText edtPassword, PrivacyCheckBox privacyCheckBox, View view) {
        // Acceptance is read at click time and handed over unchecked; it is up to the callback to
        // call showPrivacyError.
        if (listener != null)
            listener.onLogin(this, textOf(edtAccount), textOf(edtPassword), privacyCheckBox.isAccepted());
    }

    /***
     * 注册按钮被点击
     *
     * @param view
     */
    private void onRegisterClick(View view) {
        dialog.dismiss();
        if (listener != null) listener.onRegisterRequested();
    }

    /***
     * 关闭按钮被点击
     *
     * @param view
     */
    private void onCloseClick(View view) {
        dismissDialog();
        if (listener != null) listener.onClose();
    }


    @Override
    public void showToast(String value) {
        // Each message is logged before the toast, so the feedback shown to the user also appears
        // in the log.
        String temp = StringDecoder.decode("") + value;
        LogUtils.logi(StringDecoder.decode(""), temp);
        ToastManager.getInstance().show(value);
    }

    @Override
    public void showPasswordError() {
        String value = AdCoreContext.getContext().getString(R.string.module_anti_addiction_dialog_login_password_error);
        String temp = StringDecoder.decode("") + value;
        LogUtils.logi(StringDecoder.decode(""), temp);
        ToastManager.getInstance().show(value);
    }

    @Override
    public void showPrivacyError() {
        String value = AdCoreContext.getContext().getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        String temp = StringDecoder.decode("") + value;
        LogUtils.logi(StringDecoder.decode(""), temp);
        ToastManager.getInstance().show(value);
    }

    @Override
    public void dismissDialog() {
        // Null-checked because onDismiss clears the field after every dismissal, so repeated close
        // requests do nothing.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void close() {
        dismissDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_login;
    }

    @Override
    protected void initDialog(View view) {
        AntiAddictionAPI api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();
        View touristView = view.findViewById(R.id.btn_tourist_mode);
        // The exemption flag is read when the dialog is built, so a change takes effect only after
        // a rebuild.
        if (api.isExempt()) {
            touristView.setVisibility(View.VISIBLE);
            touristView.setOnClickListener(this::onTouristClick);
        } else {
            touristView.setVisibility(View.GONE);
        }
        EditText edtAccount = view.findViewById(R.id.edt_account);
        EditText edtPassword = view.findViewById(R.id.edt_password);
        PrivacyCheckBox privacyCheckBox = view.findViewById(R.id.checkbox);
        view.findViewById(R.id.btn_login).setOnClickListener(v -> onLoginClick(edtAccount, edtPassword, privacyCheckBox, v));
        view.findViewById(R.id.btn_register).setOnClickListener(this::onRegisterClick);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        privacyCheckBox.setItemClickListener(listener);
    }

    /**
     * Only defers to the base, which clears the dialog reference so that the next show rebuilds
     * the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /***
     * 密码登录对话框回调
     */
    public interface PasswordLoginCallback extends DialogEventListener {
        /*** 注册按钮被点击时回调 */
        void onRegisterRequested();

        /*** 登录按钮被点击回调 */
        void onLogin(LoginDialogListener dialog, String id, String pwd, boolean accepted);

        /*** 游客模式点击回调*/
        void onTouristMode();

        void onClose();
    }
}
