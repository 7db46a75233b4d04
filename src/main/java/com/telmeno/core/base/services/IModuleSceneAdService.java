/*
 * Module service that exposes the SDK's startup context to other modules: the Application, event
 * tracking, device and channel ids, version numbers, signing credentials and the host's WeChat
 * login callback.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

import org.json.JSONObject;

public interface IModuleSceneAdService extends IModuleService {

    Application getApplication();

    void trackEvent(String eventName, JSONObject properties);

    boolean isDisableAndroidId();

    /**
     * 网络环境：0 正式，2 测试，3 预发布，其它为开发
     */
    int getNetMode();

    String getMidInfoDeviceId();

    String getPrdId();

    String getActivityChannel();

    String getCurChannel();

    String getSDKVersionName();

    int getSDKVersionCode();

    int getAppVersionCode();

    int getAppPversionCode();

    String getShumeiDeviceId();

    String getOaId();

    String getStartFrom();

    String getCdId();

    String getAk();

    String getSk();

    /**
     * Returned as a plain Object, so callers must cast it to the host's type.
     */
    Object getWxLoginCallback();
}
