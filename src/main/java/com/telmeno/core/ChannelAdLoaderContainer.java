/*
 * An AdLoaderPool whose pool name is the channel it was created for.
 */
package com.telmeno.core;

/**
 * 一个渠道的广告缓存
 */
class ChannelAdLoaderContainer extends AdLoaderPool {
    private final String channel;

    ChannelAdLoaderContainer(String channel) {
        this.channel = channel;
    }

    @Override
    public String getPoolName() {
        return channel;
    }
}
