/*
 * Fields fastjson fills from the global-config response. Any field missing from the response keeps
 * its Java default.
 */
package com.telmeno.core.adcore.ad.loader.config;

/**
 * 服务端下发的全局配置：各渠道的并发数和竞价开关
 */
public class GlobalConfigBean {
    public ChannelConcurrentConfig channelConcurrentConfig;
    //竞价模式：1 为服务端竞价
    public int bidMode;
    public boolean sdkEcpm;
    public boolean primeRitEnabled;
    public boolean customBidding;
    public boolean jsonBidding;
    public boolean directBidding;
    public String version;
    //广告收益分成
    public boolean shareEnabled;
    /**
     * Boxed, so it stays null when absent, unlike the boolean switches, which default to false.
     */
    public Double shareRatio;

    public static class ChannelConcurrentConfig {
        public int defaultLimit;
        public int channelLimit;
        public int sourceLimit;
        public int extraLimit;
        public int commonLimit;
    }
}
