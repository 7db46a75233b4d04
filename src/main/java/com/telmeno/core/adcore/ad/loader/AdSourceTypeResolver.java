/*
 * Turns a loader's numeric ad type into an AdSourceType: 2 is reward video, 3 and 4 are
 * interaction, 6 is splash and 14 is full video. Every other value, including unknown ones, falls
 * back to feed.
 */
package com.telmeno.core.adcore.ad.loader;

import com.telmeno.core.adcore.global.AdSourceType;

/**
 * 由广告位的广告类型得到广告类型
 */
public class AdSourceTypeResolver {

    public static AdSourceType resolve(AdLoader loader) {
        switch (loader.getAdType()) {
            case 2:
                return AdSourceType.REWARD_VIDEO;
            case 3:
            case 4:
                return AdSourceType.INTERACTION;
            case 6:
                return AdSourceType.SPLASH;
            case 14:
                return AdSourceType.FULL_VIDEO;
            default:
                return AdSourceType.FEED;
        }
    }
}
