/*
 * A Runnable that sends one heartbeat statistics event carrying the elapsed active time and the
 * day's open count. Both values are fixed at construction and sent when run.
 */
package com.telmeno.core.common;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.statistics.IStatisticsConstant;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报页面的活跃时长和当天打开的次数
 */
public class ActiveTimeReportTask implements Runnable {
    private final long elapsedMillis;
    private final int dayCount;

    public ActiveTimeReportTask(long elapsedMillis, int dayCount) {
        this.elapsedMillis = elapsedMillis;
        this.dayCount = dayCount;
    }

    @Override
    public void run() {
        JSONObject data = new JSONObject();
        // If a put fails, the exception is only printed and the event is still sent with whatever
        // fields made it in.
        try {
            data.put(IStatisticsConstant.PlatformType.EVENT_DURATION, elapsedMillis);
            data.put("day_count", dayCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event goes through StatisticsManager with the application-level context from
        // AdCoreContext, not through an Activity.
        StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(IStatisticsConstant.EventName.ACTIVITY_HEART_BEAT, data);
    }
}
