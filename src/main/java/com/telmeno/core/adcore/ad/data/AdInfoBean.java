/*
 * Immutable result of one load, fixed at construction: the source name, the source id and the
 * eCPM.
 */
package com.telmeno.core.adcore.ad.data;

/**
 * 加载到的广告：广告源和价格
 */
public class AdInfoBean {
    private final String sourceName;
    private final String sourceId;
    private final double ecpm;

    public AdInfoBean(String sourceName, String sourceId, double ecpm) {
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.ecpm = ecpm;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
