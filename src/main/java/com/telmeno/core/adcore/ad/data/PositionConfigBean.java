/*
 * Ad position config: a price mode with optional ceilings, limit lists and one item per ad source,
 * with Lombok @Data supplying the accessors. Each mode check compares priceMode with one constant,
 * so a mode outside 1 to 4, including the default 0, makes all four checks false.
 */
package com.telmeno.core.adcore.ad.data;

import java.util.List;

import lombok.Data;

/**
 * 广告位配置：价格模式、限制和各广告源的配置
 */
@Data
public class PositionConfigBean {
    public static final int PRICE_MODE_FIXED = 1;
    public static final int PRICE_MODE_MAX = 2;
    public static final int PRICE_MODE_MIN = 3;
    public static final int PRICE_MODE_CAP = 4;

    private String adPositionId;
    private int priceMode;
    /**
     * Boxed so that an absent value stays null rather than becoming 0.
     */
    private Double maxPrice;
    private Double priceCap;
    private String limitStg;
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private List<PositionConfigItem> adConfig;

    public boolean isFixedPriceMode() {
        return priceMode == PRICE_MODE_FIXED;
    }

    public boolean isMaxPriceMode() {
        return priceMode == PRICE_MODE_MAX;
    }

    public boolean isMinPriceMode() {
        return priceMode == PRICE_MODE_MIN;
    }

    public boolean isPriceCapMode() {
        return priceMode == PRICE_MODE_CAP;
    }

    /**
     * 一个广告源的配置
     */
    @Data
    public static class PositionConfigItem {
        private String sourceType;
        private String sourceId;
        private String appId;
        //签名用的应用key
        private String appKey;
        //广告源的代码位id
        private String adId;
        /**
         * Copied into AdLoader.adType; 2 is the reward video type that RewardReporter counts.
         */
        private int adType;
        private int adStyle;
        private int adPositionType;
        //5 表示竞价广告位
        private int bidType;
        /**
         * Kept as text; AdLoader.parseEcpm parses such text and falls back to 0 when it is not
         * numeric.
         */
        private String cpm;
    }
}
