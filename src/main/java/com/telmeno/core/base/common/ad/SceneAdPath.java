/*
 * Immutable pair of entrance and source strings that describe where an ad request came from;
 * either may be null, as SceneAdRequest passes nulls for both.
 */
package com.telmeno.core.base.common.ad;

/**
 * 广告路径：入口和来源
 */
public class SceneAdPath {
    private final String activityEntrance;
    private final String activitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }
}
