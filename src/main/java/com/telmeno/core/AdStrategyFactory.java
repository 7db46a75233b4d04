/*
 * Returns an AdLoaderContainer for an ad loader based on its source type, and sets the container's
 * capacity from the server's channel concurrency config. Four recognised source types each map to
 * their own limit strategy, and every other type shares a default one. Each container is built on
 * first request and cached in a field, so all loaders of the same type receive the same container.
 * Capacity is read only when a container is created, so later config changes do not resize
 * existing containers.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.cache.GlobalConfigCache;
import com.telmeno.core.adcore.ad.loader.config.GlobalConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.StringDecoder;

/**
 * 简单工厂方法
 */
public class AdStrategyFactory {

    /**
     * The source type is compared with four decoded names in order; the first match wins, and
     * anything unmatched falls through to the default branch.
     */
    public AdLoaderContainer getStrategy(AdLoader adLoader) {
        String channel = adLoader.getSource().getSourceType();
        if (StringDecoder.decode("").equals(channel)) {
            if (commonLimitStrategy == null) {
                commonLimitStrategy = new CommonLimitStrategy().createStrategy(channel);
            }
            return commonLimitStrategy;
        }else if (StringDecoder.decode("").equals(channel)) {
            if (extraLimitStrategy == null) {
                extraLimitStrategy = new ExtraLimitStrategy().createStrategy(channel);
            }
            return extraLimitStrategy;
        }else if (StringDecoder.decode("").equals(channel)) {
            if (channelLimitStrategy == null) {
                channelLimitStrategy = new ChannelLimitStrategy().createStrategy(channel);
            }
            return channelLimitStrategy;
        }else if (StringDecoder.decode("").equals(channel)) {
            if (sourceLimitStrategy == null) {
                sourceLimitStrategy = new SourceLimitStrategy().createStrategy(channel);
            }
            return sourceLimitStrategy;
        }else {
            if (defaultLimitStrategy == null) {
                // The default container is created with a decoded name rather than the loader's
                // channel, because one container serves all unmatched types.
                defaultLimitStrategy = new DefaultLimitStrategy().createStrategy(StringDecoder.decode(""));
            }
            return defaultLimitStrategy;
        }
    }

    /**
     * Subclasses supply only getLimit. createStrategy wraps the channel in a
     * ChannelAdLoaderContainer and applies that limit as its capacity.
     */
    private abstract static class BaseLimitStrategy implements ChannelLimiter{
        /**
         * 获取服务端控制的并发配置
         */
        protected GlobalConfigBean.ChannelConcurrentConfig getChannelConcurrentConfig(){
            // Returns null when either the global config or its channel section is missing; the
            // subclasses turn that null into a limit of 1.
            GlobalConfigBean globalConfigBean = GlobalConfigCache.getGlobalConfig();
            if(globalConfigBean != null && globalConfigBean.channelConcurrentConfig != null ){
                return globalConfigBean.channelConcurrentConfig;
            }
            return null;
        }

        public AdLoaderContainer createStrategy(String channel) {
            AdLoaderContainer adLoaderContainer = new ChannelAdLoaderContainer(channel);
            int limit = getLimit(channel);
            adLoaderContainer.setCapacity(limit);
            String logMessage = StringDecoder.decode("") + channel + StringDecoder.decode("") + limit;
            LogUtils.logd(StringDecoder.decode(""), logMessage);
            return adLoaderContainer;
        }
    }

    private static final class DefaultLimitStrategy extends BaseLimitStrategy {
        @Override
        public int getLimit(String channel) {
            // The five strategies differ only in which config field they read. Without config,
            // each one falls back to a capacity of 1.
            return getChannelConcurrentConfig() != null ? getChannelConcurrentConfig().defaultLimit : 1;
        }
    }

    private static final class ChannelLimitStrategy extends BaseLimitStrategy {
        @Override
        public int getLimit(String channel) {
            return getChannelConcurrentConfig() != null ? getChannelConcurrentConfig().channelLimit : 1;
        }
    }

    private static final class SourceLimitStrategy extends BaseLimitStrategy {
        @Override
        public int getLimit(String channel) {
            return getChannelConcurrentConfig() != null ? getChannelConcurrentConfig().sourceLimit : 1;
        }
    }

    private static final class ExtraLimitStrategy extends BaseLimitStrategy {
        @Override
        public int getLimit(String channel) {
            return getChannelConcurrentConfig() != null ? getChannelConcurrentConfig().extraLimit : 1;
        }
    }

    private static final class CommonLimitStrategy extends BaseLimitStrategy {
        @Override
        public int getLimit(String channel) {
            return getChannelConcurrentConfig() != null ? getChannelConcurrentConfig().commonLimit : 1;
        }
    }

    /**
     * One cached container per strategy, each null until its source type is first requested.
     */
    private AdLoaderContainer commonLimitStrategy;
    private AdLoaderContainer extraLimitStrategy;
    private AdLoaderContainer sourceLimitStrategy;
    private AdLoaderContainer channelLimitStrategy;
    private AdLoaderContainer defaultLimitStrategy;
}
