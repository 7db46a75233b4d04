/*
 * Counts reward-video loads seen by this instance and reports the running total as a string. Each
 * reward loader gets the new count, so the third one gets "3", while other ad types get no
 * callback.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上报加载到的激励视频的个数
 */
public class RewardReporter implements AdReporter {
    //激励视频的广告类型
    private static final int AD_TYPE_REWARD_VIDEO = 2;
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public void setResultCallback(ResultCallback callback) {
    }

    @Override
    public void load(AdLoader adLoader, ResultCallback callback) {
        if (adLoader.getAdType() == AD_TYPE_REWARD_VIDEO) {
            callback.onResult(String.valueOf(count.incrementAndGet()));
        }
    }

    @Override
    public int getPriority() {
        return 10032;
    }
}
