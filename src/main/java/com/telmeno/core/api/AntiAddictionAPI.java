/*
 * Runs the app's anti-addiction flow as a lazily created singleton. init switches play timing on
 * or off, then pauses and resumes the shared PlayTimeManager as the whole process moves to the
 * background or foreground, and it tracks the current activity. checkAntiAddiction sends
 * unverified users through login or real-name dialogs from an AntiAddictionStrategy, and returns
 * true only for verified users. The default callback exits the app.
 */
package com.telmeno.core.api;

import antiaddiction.sdk.core.common.AntiAddictionUserManager;
import antiaddiction.sdk.core.strategy.AntiAddictionStrategy;
import antiaddiction.sdk.core.strategy.AntiAddictionStrategyImpl;
import antiaddiction.sdk.core.timing.manager.PlayTimeManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.login.dialogs.DialogEventListener;

import unnamed.StringDecoder;

/**
 * 不要依赖实现类，请使用{@link IAntiAddiction}
 */
public class AntiAddictionAPI implements IAntiAddiction {
    private static final String TAG = StringDecoder.decode("");
    private static volatile IAntiAddiction instance;

    /**
     * Holds the most recent activity to be created, started or resumed; pause, stop and destroy
     * leave it unchanged.
     */
    private Activity currentActivity;

    private AntiAddictionCallback callback;
    private AntiAddictionStrategy checker;

    /**
     * Defaults are tips on, login required, not restricted and not exempt. Of these four flags,
     * only restricted has a setter in this class.
     */
    private boolean tipEnabled = true;
    private boolean loginRequired = true;
    private boolean restricted = false;
    private boolean exempt = false;

    private AntiAddictionAPI() {
    }

    /**
     * The default callback is a method reference to a static method, so it carries no state.
     * getInstance installs it on the instance it creates.
     */
    private final AntiAddictionCallback exitAction = AntiAddictionAPI::exitOnTimeout;

    private static void exitOnTimeout() {
        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
        AppUtils.exitApp();
    }

    /**
     * Uses double-checked locking: the volatile field lets later callers skip the lock. The
     * instance is fully set up, callback included, before it is published, so no thread sees it
     * with a null callback.
     */
    public static IAntiAddiction getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionAPI.class) {
                if (instance == null) {
                    AntiAddictionAPI api = new AntiAddictionAPI();
                    api.setCallback(api.exitAction);
                    instance = api;
                }
            }
        }
        return instance;
    }

    public void setTimingActive(boolean b) {
        PlayTimeManager.setEnabled(b);
    }

    /**
     * Called by the process lifecycle observer when the whole app goes to the background.
     */
    public void stopTiming() {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        PlayTimeManager.getInstance().pause();
    }

    /**
     * Called by the process lifecycle observer when the app comes back to the foreground.
     */
    public void startTiming() {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        PlayTimeManager.getInstance().resume();
    }

    /**
     * Timing is enabled or disabled from AdCoreContext first. Process-level ON_STOP and ON_START
     * then drive pause and resume, so moving between the app's own activities does not stop
     * timing. Each call registers another observer and another set of activity callbacks.
     */
    @Override
    public void init(Application application) {
        setTimingActive(AdCoreContext.isAntiAddictionEnabled());

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppBackground() {
                stopTiming();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppForeground() {
                startTiming();
            }

        });

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 完成防沉迷策略，防沉迷逻辑
     *
     * @param callback 防沉迷完成回调
     * @return true: 不需要防沉迷策略校验 false：需要完成策略后尽到callback
     */
    @Override
    public boolean checkAntiAddiction(AuthCallback callback) {
        // The strategy is created on the first check and reused afterwards.
        if (checker == null) {
            checker = new AntiAddictionStrategyImpl();
        }
        // While a strategy dialog is already showing, a second check returns false without opening
        // another one.
        if (checker.isShowing()) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else if (!AntiAddictionUserManager.getInstance().isRealNameVerified()) {
            // When the user is restricted, a login dialog comes first, with the Android ID passed
            // as both identifier arguments. Real-name auth follows only for the one matching
            // action id. Both paths for unverified users return false and leave completion to the
            // callback.
            if (getInstance().isRestricted()) {
                checker.showLogin(new DialogEventListener() {
                    @Override
                    public void onAction(String id) {
                        if (StringDecoder.decode("").equals(id)) {
                            // callback here is the method's AuthCallback parameter, which shadows
                            // the AntiAddictionCallback field of the same name.
                            checker.showRealNameAuth(callback);
                        }
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onLoginSuccess() {

                    }

                    @Override
                    public void onLoginFail() {

                    }
                }, Machine.getAndroidId(Utils.getApp()), Machine.getAndroidId(Utils.getApp()));
                return false;
            }
            checker.showRealNameAuth(callback);
            return false;
        } else {
            // Only a verified user reaches this branch; the strategy is told auth passed and the
            // method returns true.
            checker.onAuthPassed(callback);
        }

        return true;
    }

    @Override
    public boolean isRestricted() {
        return restricted;
    }

    @Override
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    @Override
    public AntiAddictionCallback getCallback() {
        return callback;
    }

    public void setCallback(AntiAddictionCallback callback) {
        this.callback = callback;
    }

    /**
     * Verification outranks test status: a verified test user gives 2, an unverified test user
     * gives 1, and anyone else gives 0.
     */
    @Override
    public int getStatus() {
        if (AntiAddictionUserManager.getInstance().isRealNameVerified()) {
            return 2;
        } else if (AntiAddictionUserManager.getInstance().isTestUser()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isLoginRequired() {
        return loginRequired;
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public boolean isTipEnabled() {
        return tipEnabled;
    }

    public boolean isExempt() {
        return exempt;
    }
}
