/*
 * Keeps the last global config in a static volatile field. AdConfigNetController writes it after a
 * successful response, and LoaderConfig reads it. It stays null until the first response arrives.
 */
package com.telmeno.core.adcore.ad.loader.cache;

import com.telmeno.core.adcore.ad.loader.config.GlobalConfigBean;

/**
 * 最近一次从服务端取到的全局配置
 */
public class GlobalConfigCache {
    private static volatile GlobalConfigBean globalConfig;

    public static GlobalConfigBean getGlobalConfig() {
        return globalConfig;
    }

    public static void setGlobalConfig(GlobalConfigBean config) {
        globalConfig = config;
    }
}
