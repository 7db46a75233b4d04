/*
 * Drives the anti-addiction dialogs: the password login dialog can open the registration dialog,
 * and a separate ID-card dialog handles real-name checks. Each dialog gets a callback object that
 * checks the entered data with RealNameVerifyService. On success it marks the user verified in
 * AntiAddictionUserManager, then dismisses the dialog and reports success; on failure the dialog
 * shows an error and stays open. The DialogEvents base forwards shared dialog events to the
 * caller's listener, which may be null. Only the most recently shown dialog is remembered for
 * isShowing.
 */
package antiaddiction.sdk.core.strategy;

import android.text.TextUtils;

import com.telmeno.core.api.AuthCallback;
import com.telmeno.core.login.dialogs.AccountDialogListener;
import com.telmeno.core.login.dialogs.BaseAntiDialog;
import com.telmeno.core.login.dialogs.CardLoginDialog;
import com.telmeno.core.login.dialogs.DialogEventListener;
import com.telmeno.core.login.dialogs.LoginDialogListener;
import com.telmeno.core.login.dialogs.PasswordLoginDialog;
import com.telmeno.core.login.dialogs.RegisterDialog;

import java.text.ParseException;

import antiaddiction.sdk.core.common.AntiAddictionUserManager;
import realname.RealNameVerifyService;

/**
 * 防沉迷策略：展示登录、实名认证和注册对话框，由实名认证服务校验用户输入
 */
public class AntiAddictionStrategyImpl implements AntiAddictionStrategy {

    /**
     * Replaced on every show, so once login opens registration, isShowing reflects only the
     * registration dialog.
     */
    private BaseAntiDialog current;

    private void show(BaseAntiDialog dialog) {
        current = dialog;
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        // False before any dialog has been shown.
        return current != null && current.isShowing();
    }

    @Override
    public void showLogin(DialogEventListener listener, String userId, String deviceId) {
        show(PasswordLoginDialog.create(new PasswordEvents(listener) {
            @Override
            public void onRegisterRequested() {
                showRegister(listener);
            }

            @Override
            public void onLogin(LoginDialogListener dialog, String id, String pwd, boolean accepted) {
                // Consent is checked before the service is called, so a form without consent never
                // reaches RealNameVerifyService.login.
                if (!accepted) {
                    dialog.showPrivacyError();
                } else if (RealNameVerifyService.login(id, pwd)) {
                    // The user is marked verified before the dialog closes and before listeners
                    // hear of success, so code reacting to onLoginSuccess already sees the
                    // verified state.
                    AntiAddictionUserManager.getInstance().setRealNameVerified(true);
                    dialog.dismissDialog();
                    onLoginSuccess();
                } else {
                    dialog.showPasswordError();
                    // onLoginFail reaches the caller's listener through DialogEvents; the dialog
                    // stays open for another try.
                    onLoginFail();
                }
            }

            @Override
            public void onTouristMode() {
            }

            @Override
            public void onClose() {
            }
        }));
    }

    private void showRegister(DialogEventListener listener) {
        show(RegisterDialog.create(new RegisterEvents(listener) {
            @Override
            public void onRegister(AccountDialogListener dialog, String realName, String id, String account, String password, String confirmPwd, boolean accepted) {
                // The ID check runs before the other tests, so its localized error text is
                // computed even when the form is later rejected for missing consent or fields.
                String idError = validate(id);
                if (!accepted) {
                    dialog.showPrivacyError();
                } else if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || !password.equals(confirmPwd)) {
                    dialog.showRegisterError();
                } else if (!TextUtils.isEmpty(idError)) {
                    // The specific validation message is shown instead of the generic register
                    // error.
                    dialog.showRegisterMessage(idError);
                } else if (RealNameVerifyService.register(realName, id, account, password)) {
                    AntiAddictionUserManager.getInstance().setRealNameVerified(true);
                    dialog.showRegisterSuccess();
                    dialog.dismissDialog();
                    onLoginSuccess();
                } else {
                    dialog.showRegisterError();
                }
            }

            @Override
            public void onCancel() {
            }
        }));
    }

    /**
     * Wraps the checker so callers always get a string result: null means valid, and any other
     * value is shown as the error.
     */
    private static String validate(String card) {
        try {
            return anti.addiction.sdk.util.AuthCallback.validate(card);
        } catch (ParseException e) {
            return e.getMessage();
        }
    }

    @Override
    public void showRealNameAuth(AuthCallback callback) {
        // No caller listener is passed, so dialog events from this flow are not forwarded; only
        // the pass callback reports the outcome.
        show(CardLoginDialog.create(new CardEvents(null) {
            @Override
            public void onLogin(AccountDialogListener dialog, String idCard, String card) {
                if (RealNameVerifyService.verify(idCard, card)) {
                    AntiAddictionUserManager.getInstance().setRealNameVerified(true);
                    dialog.dismissDialog();
                    // Runs only after the verified flag is set and the dialog is dismissed.
                    onAuthPassed(callback);
                } else {
                    dialog.showRegisterError();
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onTouristMode() {
            }
        }));
    }

    @Override
    public void onAuthPassed(AuthCallback callback) {
        // A null callback is allowed and simply ignored.
        if (callback != null) callback.onAuthPassed();
    }

    /**
     * 对话框事件转给调用方的监听（可为空）
     */
    private static class DialogEvents implements DialogEventListener {
        /**
         * May be null; every forwarding method checks it before calling.
         */
        private final DialogEventListener listener;

        DialogEvents(DialogEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAction(String id) {
            if (listener != null) listener.onAction(id);
        }

        @Override
        public void onShow() {
            if (listener != null) listener.onShow();
        }

        @Override
        public void onDismiss() {
            if (listener != null) listener.onDismiss();
        }

        @Override
        public void onLoginSuccess() {
            if (listener != null) listener.onLoginSuccess();
        }

        @Override
        public void onLoginFail() {
            if (listener != null) listener.onLoginFail();
        }
    }

    /**
     * These abstract bases combine forwarding of the shared dialog events with the callback type
     * that each dialog's create method expects, so the anonymous classes above only implement the
     * dialog-specific actions.
     */
    private abstract static class PasswordEvents extends DialogEvents implements PasswordLoginDialog.PasswordLoginCallback {
        PasswordEvents(DialogEventListener listener) {
            super(listener);
        }
    }

    private abstract static class RegisterEvents extends DialogEvents implements RegisterDialog.RegisterCallback {
        RegisterEvents(DialogEventListener listener) {
            super(listener);
        }
    }

    private abstract static class CardEvents extends DialogEvents implements CardLoginDialog.CardLoginCallback {
        CardEvents(DialogEventListener listener) {
            super(listener);
        }
    }
}
