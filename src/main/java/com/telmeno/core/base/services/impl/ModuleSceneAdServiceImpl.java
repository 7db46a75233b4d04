/*
 * Answers other modules' questions about the SDK's startup context. Most getters read the
 * host-supplied SdkParams live through AdCoreContext.getParams(), so they always see the current
 * values. The channel comes from ChannelReader and the device id from AndroidIdUtils, and a debug
 * config may override the signing key pair. init must run before getApplication, trackEvent,
 * getMidInfoDeviceId or getCurChannel, because these use the stored Application.
 */
package com.telmeno.core.base.services.impl;

import android.app.Application;

import com.telmeno.core.ChannelReader;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.utils.device.AndroidIdUtils;
import com.telmeno.core.debug.SceneadAppUtils;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * SDK 自身的信息服务：来自宿主传入的启动参数
 */
public class ModuleSceneAdServiceImpl implements IModuleSceneAdService {
    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    /**
     * Caches nothing; the result is dereferenced without a check, so SdkParams must already be set
     * in AdCoreContext before any getter that uses this runs.
     */
    private static SdkParams params() {
        return AdCoreContext.getParams();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public void trackEvent(String eventName, JSONObject properties) {
        StatisticsManager.getIns(application).doStatistics(eventName, properties);
    }

    @Override
    public boolean isDisableAndroidId() {
        return params().isDisableAndroidId();
    }

    @Override
    public int getNetMode() {
        return params().getNetMode();
    }

    @Override
    public String getMidInfoDeviceId() {
        return AndroidIdUtils.getAndroidId(application, AdCoreContext.getUserId());
    }

    @Override
    public String getPrdId() {
        return params().getProductId();
    }

    @Override
    public String getActivityChannel() {
        return params().getActivityChannel();
    }

    @Override
    public String getCurChannel() {
        // Read from the APK through ChannelReader, not from the channelId startup parameter.
        return ChannelReader.getChannel(application);
    }

    @Override
    public String getSDKVersionName() {
        return AdCoreContext.SDK_VERSION_NAME;
    }

    @Override
    public int getSDKVersionCode() {
        return AdCoreContext.SDK_VERSION_CODE;
    }

    @Override
    public int getAppVersionCode() {
        return params().getAppVersionCode();
    }

    @Override
    public int getAppPversionCode() {
        return params().getAppPversionCode();
    }

    @Override
    public String getShumeiDeviceId() {
        return params().getShumeiDeviceId();
    }

    @Override
    public String getOaId() {
        return params().getOaid();
    }

    @Override
    public String getStartFrom() {
        return params().getStartFrom();
    }

    @Override
    public String getCdId() {
        return params().getCdId();
    }

    /**
     * 调试模式下可用调试页面改过的 key
     */
    @Override
    public String getAk() {
        // The override applies only when readSecurityConfig returns at least two entries, with
        // index 0 as key and index 1 as secret; for example a one-element array falls back to the
        // startup ak.
        String[] debugConfig = SceneadAppUtils.readSecurityConfig(AdCoreContext.getUserId());
        return debugConfig != null && debugConfig.length >= 2 ? debugConfig[0] : params().getAk();
    }

    @Override
    public String getSk() {
        String[] debugConfig = SceneadAppUtils.readSecurityConfig(AdCoreContext.getUserId());
        // Reads the config again instead of sharing the result with getAk, so key and secret come
        // from two separate reads.
        return debugConfig != null && debugConfig.length >= 2 ? debugConfig[1] : params().getSk();
    }

    @Override
    public Object getWxLoginCallback() {
        return params().getWxLoginCallback();
    }
}
