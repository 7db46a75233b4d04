/*
 * One process-wide tracker: recordShow stores the ad id and wall-clock show time, and
 * recordVideoComplete turns the elapsed time into whole seconds and sends it through
 * StatisticsManager.
 */
package com.telmeno.core.adcore.ad.controller;

import android.content.Context;

import com.telmeno.core.statistics.StatisticsManager;

/**
 * 视频广告的播放记录：展示时开始计时，播完时上报播放时长
 */
public class AdPlayTracker {
    private static AdPlayTracker instance;
    private final Context context;
    private String playingId;
    private long showTime;

    private AdPlayTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdPlayTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AdPlayTracker(context);
        }
        return instance;
    }

    public synchronized void recordShow(String id) {
        playingId = id;
        showTime = System.currentTimeMillis();
    }

    public synchronized void recordVideoComplete() {
        // A showTime of 0 means no show is pending, so a completion without a show, or a second
        // completion, sends nothing.
        if (showTime > 0) {
            // Integer division drops the fraction, so 15900 ms gives 15 seconds.
            int seconds = (int) ((System.currentTimeMillis() - showTime) / 1000);
            StatisticsManager.getIns(context).doAdVideoStatistics(null, playingId, null, seconds, null);
            showTime = 0;
        }
    }
}
