/*
 * Display information for one ad. Lombok @Data generates getters, setters, equals, hashCode and
 * toString for every field.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

import lombok.Data;

/**
 * 一条广告的展示信息
 */
@Data
public class AdInfoBean {
    private String adId;
    private String adName;
    private String adPlatform;
    private String source;
    private String adFormat;
    private String adStyle;
    private String sourceAdId;
    private String sourceAdName;
    private String placementId;
    private String placementName;
    private String adPosition;
    private String positionCode;
    /**
     * Primitive numbers default to 0, while status is boxed and stays null until set.
     */
    private double ecpm;
    private double ecpmReveal;
    private String eventType;
    private String eventValue;
    private String result;
    private Integer status;
    private long startTime;
    private long endTime;
    private long duration;
    private long loadDuration;
    private int rank;
    private int remainCount;
    private int totalCount;
    private int validCount;
}
