package com.telmeno.core.adcore.ad.statistics.bean;

/**
 * 上报的数据对象
 */
public class ReportBean {
}
