/*
 * Anti-addiction login dialog that takes an account id and an identity card number. initDialog
 * shows the tourist button only when the API reports exemption, and wires the login, close and
 * privacy item clicks. onLoginClick checks privacy acceptance and runs AuthCallback.validate on
 * the card. It calls CardLoginCallback.onLogin only when both fields are filled and validation
 * returned no message. The callback reports back through the listener methods, each of which shows
 * a toast or dismisses the dialog.
 */
package com.telmeno.core.login.dialogs;

import anti.addiction.sdk.util.AuthCallback;
import anti.addiction.sdk.util.ToastManager;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.login.views.PrivacyCheckBox;

import java.text.ParseException;

import unnamed.StringDecoder;

/**** 登录对话框 */
public class CardLoginDialog extends BaseAntiDialog implements AccountDialogListener, LoginDialogListener {

    /**
     * Set only by create. When it is null, login does nothing, while tourist and close only
     * dismiss the dialog.
     */
    private CardLoginCallback listener;

    public static CardLoginDialog create(CardLoginCallback listener) {
        CardLoginDialog dialog = new CardLoginDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Missing or empty text becomes an empty string, so the values passed on are never null.
     */
    private String textOf(EditText edit) {
        Editable editable = edit.getText();
        if (editable != null && editable.length() > 0) {
            return editable.toString();
        }
        return "";
    }

    @Override
    public void showToast(String values) {
        ToastManager.getInstance().show(values);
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
    private void onLoginClick(EditText idEdit, EditText cardEdit, PrivacyCheckBox privacyCheckBox, View view) {
        if (listener != null) {
            String id = textOf(idEdit);
            String card = textOf(cardEdit);

            // Privacy acceptance is checked first, so an unaccepted box reports only the privacy
            // error even when the fields are empty.
            boolean accepted = privacyCheckBox.isAccepted();
            if (!accepted) {
                showPrivacyError();
                return;
            }

            String info = StringDecoder.decode("");
            // A ParseException is printed, and info keeps its initial value.
            try {
                info = AuthCallback.validate(card);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Empty fields take precedence over a validation message. A non-empty message from
            // validate blocks login and is shown as a toast. Example: the id is filled and
            // validate returns text for the card, so that text is toasted and onLogin is not
            // called.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(card)) {
                showRegisterError();
            } else if (!TextUtils.isEmpty(info)) {
                showRegisterMessage(info);
            } else {
                listener.onLogin(this, id, card);
            }
        }
    }

    @Override
    public void showPasswordError() {
        ToastManager.getInstance().show(StringDecoder.decode(""));
    }

    @Override
    public void showPrivacyError() {
        String value = AdCoreContext.getContext().getResources().getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        ToastManager.getInstance().show(value);

    }

    @Override
    public void dismissDialog() {
        // Requires the dialog field to be set; onDismiss clears it after each dismissal.
        dialog.dismiss();
    }

    @Override
    public void close() {
        dismissDialog();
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
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_login_by_type_2;
    }

    @Override
    protected void initDialog(View view) {
        AntiAddictionAPI api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();
        View touristView = view.findViewById(R.id.btn_tourist_mode);
        // Without exemption the tourist button is hidden and gets no click listener.
        if (api.isExempt()) {
            touristView.setVisibility(View.VISIBLE);
            touristView.setOnClickListener(this::onTouristClick);
        } else {
            touristView.setVisibility(View.GONE);
        }

        EditText idEdit = view.findViewById(R.id.edt_account);
        EditText cardEdit = view.findViewById(R.id.edt_card);
        PrivacyCheckBox privacyCheckBox = view.findViewById(R.id.checkbox);
        view.findViewById(R.id.btn_register).setOnClickListener(v -> onLoginClick(idEdit, cardEdit, privacyCheckBox, v));
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        // The same callback also handles privacy item clicks.
        privacyCheckBox.setItemClickListener(listener);
    }


    /***
     * 注册界面回调接口
     */
    public interface CardLoginCallback extends DialogEventListener {
        void onClose();

        /*** 登录按钮被点击回调 */
        void onLogin(AccountDialogListener dialog, String id, String card);

        /*** 游客模式点击回调*/
        void onTouristMode();
    }


    @Override
    public void showRegisterError() {
        String value = AdCoreContext.getContext().getResources().getString(R.string.module_anti_addiction_dialog_register_error_info);
        ToastManager.getInstance().show(value);
    }

    /**
     * Does nothing; this dialog gives no register-success feedback.
     */
    @Override
    public void showRegisterSuccess() {

    }

    @Override
    public void showRegisterMessage(String value) {
        ToastManager.getInstance().show(value);
    }

    @Override
    public void showInfo(String value) {
        ToastManager.getInstance().show(value);
    }
}
