/*
 * Static home of the host Application and SdkParams, set once by init. The other getters read
 * them, and most return null or false before init has run. init stores both values, switches
 * logging, starts the base utilities, MMKV storage, module services, image loader and statistics,
 * sends the asynchronous global-config request, and starts anti-addiction and the OAID lookup.
 */
package com.telmeno.core.adcore.core;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.telmeno.core.OaidManager;
import com.telmeno.core.adcore.ad.loader.config.AdConfigNetController;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticsManager;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * SDK 的全局上下文：宿主应用的 Application 和启动参数
 */
public class AdCoreContext {

    public static final String SDK_VERSION_NAME = "1.0.0";
    public static final int SDK_VERSION_CODE = 100;

    /**
     * Holds no state of its own. All state lives in the static fields.
     */
    private static final AdCoreContext instance = new AdCoreContext();
    private static Application application;
    private static SdkParams params;

    /**
     * SDK 启动：宿主在 Application.onCreate 中调用
     */
    public static void init(Application app, SdkParams sdkParams) {
        // Stored first, so getters work for anything initialised further down that reads them.
        application = app;
        params = sdkParams;
        // Debug logging is set before the other steps, so their logs follow the host's setting.
        LogUtils.setDebug(sdkParams.isDebug());
        Utils.init(app);
        BaseApplicationProxy.init(app);
        MMKV.initialize(app);
        ModuleService.init(app);
        ImageOptionUtils.initImageLoaderConfig(app);
        StatisticsManager.getIns(app).init();
        // Asynchronous. Until the reply arrives, LoaderConfig answers with default values.
        new AdConfigNetController(app).requestGlobalConfig();
        AntiAddictionAPI.getInstance().init(app);
        // Called with a null callback; only the lookup is triggered here.
        OaidManager.getInstance(app).getOaid(app, null);
    }

    public static AdCoreContext getInstance() {
        return instance;
    }

    /**
     * Returns null before init rather than throwing.
     */
    public static Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static SdkParams getParams() {
        return params;
    }

    public static AdConfig getConfig() {
        return params == null ? null : params.getConfig();
    }

    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    public static boolean isAntiAddictionEnabled() {
        return params != null && params.isAntiAddictionEnabled();
    }

    public static String getProductId() {
        return params == null ? null : params.getProductId();
    }

    public static String getUserId() {
        return params == null ? null : params.getUserId();
    }

    public static String getChannelId() {
        return params == null ? null : params.getChannelId();
    }

    public static String getDeviceId(Context context) {
        // The device id is the Android ID read through NetSeverUtils. It does not depend on init.
        return NetSeverUtils.getAndroidId(context);
    }

    /**
     * Needs init to have run first, because params is dereferenced directly.
     */
    public static void setOaid(String oaid) {
        params.setOaid(oaid);
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        // Forwards to the IModuleSceneAdService that ModuleService provides. It relies on
        // ModuleService.init from init.
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(eventName, properties);
    }

    public String getBaiduAppSid() {
        return params == null ? null : params.getBaiduAppSid();
    }
}
