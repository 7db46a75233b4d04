/*
 * Each getter reads GlobalConfigCache at call time, so a config that arrives later takes effect
 * without a restart. Until then an empty GlobalConfigBean answers, with 0, false or null.
 */
package com.telmeno.core.adcore.ad.loader.config;

import com.telmeno.core.adcore.ad.loader.cache.GlobalConfigCache;

/**
 * 广告加载的开关，来自服务端的全局配置，没有配置时都关闭
 */
public class LoaderConfig {
    private static final LoaderConfig instance = new LoaderConfig();

    public static LoaderConfig getInstance() {
        return instance;
    }

    /**
     * A new empty bean is built on every call when no config exists, so no caller ever sees a
     * shared default that someone else changed.
     */
    private static GlobalConfigBean config() {
        GlobalConfigBean config = GlobalConfigCache.getGlobalConfig();
        return config != null ? config : new GlobalConfigBean();
    }

    public int getBidMode() {
        return config().bidMode;
    }

    public boolean isSdkEcpm() {
        return config().sdkEcpm;
    }

    public boolean isPrimeRitEnabled() {
        return config().primeRitEnabled;
    }

    public boolean useCustomBidding() {
        return config().customBidding;
    }

    public boolean isJsonBiddingEnabled() {
        return config().jsonBidding;
    }

    public boolean isDirectBidding() {
        return config().directBidding;
    }

    /**
     * 配置的版本
     */
    public String getVersion() {
        return config().version;
    }

    /**
     * 是否开启广告收益分成
     */
    public static boolean isShareEnabled() {
        return config().shareEnabled;
    }

    /**
     * Returns null before any config arrives or when the server omits the ratio, and unboxing that
     * null into a double throws.
     */
    public static Double getShareRatio() {
        return config().shareRatio;
    }
}
