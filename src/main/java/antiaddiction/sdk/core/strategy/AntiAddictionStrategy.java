/*
 * Contract for the anti-addiction UI: showing the login and real-name dialogs, telling whether one
 * is on screen, and running the pass callback once verification succeeds.
 */
package antiaddiction.sdk.core.strategy;

import com.telmeno.core.api.AuthCallback;
import com.telmeno.core.login.dialogs.DialogEventListener;

/**
 * 防沉迷策略：登录和实名认证
 */
public interface AntiAddictionStrategy {

    boolean isShowing();

    void showLogin(DialogEventListener listener, String userId, String deviceId);

    void showRealNameAuth(AuthCallback callback);

    void onAuthPassed(AuthCallback callback);
}
