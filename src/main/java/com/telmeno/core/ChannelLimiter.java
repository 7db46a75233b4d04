package com.telmeno.core;

/**
 * Supplies, per channel, how many ads may be cached at once.
 */
public interface ChannelLimiter {

    /**
     * 渠道同时缓存的广告数
     */
    int getLimit(String channel);
}
