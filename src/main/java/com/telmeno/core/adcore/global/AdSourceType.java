/*
 * Lists the ad formats: splash, interaction, feed, full-screen video and rewarded video.
 */
package com.telmeno.core.adcore.global;

/**
 * 广告类型
 */
public enum AdSourceType {
    SPLASH,
    INTERACTION,
    FEED,
    FULL_VIDEO,
    REWARD_VIDEO
}
