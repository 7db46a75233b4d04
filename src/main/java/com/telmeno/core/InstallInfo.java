/*
 * Holds an immutable package name and click time for a download click, plus a public statistics
 * bean that can still be replaced after construction.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * 点击下载的应用：包名、点击时间和广告的统计数据
 */
public class InstallInfo {
    private final String packageName;
    private final long clickTime;
    public StatisticsAdBean statisticsAdBean;

    public InstallInfo(String packageName, long clickTime, StatisticsAdBean statisticsAdBean) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.statisticsAdBean = statisticsAdBean;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
