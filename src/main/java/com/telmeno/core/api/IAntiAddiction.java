/*
 * Contract for an anti-addiction module: it takes the Application in init, then reports
 * restriction, status, login and tip settings and runs checks through an AuthCallback.
 */
package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;

/**
 * 防沉迷模块接口
 */
public interface IAntiAddiction {

    void init(Application application);

    boolean checkAntiAddiction(AuthCallback callback);

    boolean isRestricted();

    void setRestricted(boolean restricted);

    AntiAddictionCallback getCallback();

    int getStatus();

    boolean isLoginRequired();

    Activity getCurrentActivity();

    boolean isTipEnabled();
}
