/*
 * Measures how long the user stays active, starting from one named activity, and hands each
 * measured span, together with the day's open count, to ActiveTimeReportTask. Lifecycle callbacks
 * drive the tracker. Creating the tracked activity bumps a per-day counter, and its first resume
 * starts a DelayedTaskRunner. Later resumes set the start time, and a pause with application state
 * 0 flushes at once. Each flush reports and persists the counter, then resets timing on the UI
 * thread, either to a fresh interval or to stopped.
 */
package com.telmeno.core;

import android.app.Activity;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.ActiveTimeReportTask;

import java.util.Calendar;

import unnamed.StringDecoder;

/**
 * 用来上报页面的活跃时长
 */
public class ScreenTimeTracker  {
    public static final String TAG = StringDecoder.decode("");
    public static final String KEY_DAY_COUNT = StringDecoder.decode("");
    public static final String KEY_DAY = StringDecoder.decode("");
    public static final String[] EXCLUDED_ACTIVITIES = new String[]{
    };

    /**
     * Start of the current timing interval in milliseconds; 0 means timing is stopped.
     */
    private long startTime;
    /**
     * Set by a qualifying pause so that the next reset stops timing instead of opening a new
     * interval.
     */
    private boolean resetFlag;
    private long elapsedTime;
    private int dayCount;
    private int day;

    private SharePrefenceUtils prefs;
    private DelayedTaskRunner timer;
    private final Runnable checkRunnable = () -> onTimerTick();
    private final String activityName;


    public ScreenTimeTracker(String activityName) {
        this.activityName = activityName;
        startTime = 0;
        elapsedTime = 0;
        resetFlag = false;
        loadState();
    }

    /**
     * 计时器到时间，需要做检查
     */
    private void onTimerTick() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        resetTiming();
    }
    private long elapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * If the stored day of year equals today's, one is added when increCount is set. On a new day
     * the count restarts at 1; for example, stored day 45 with today 46 gives dayCount 1 and day
     * 46.
     */
    private void updateDayCount(boolean increCount) {
        Calendar calendar = Calendar.getInstance();
        int day_of_year = calendar.get(Calendar.DAY_OF_YEAR);
        if (day == day_of_year) {
            if(increCount) {
                dayCount++;
            }
        } else {
            dayCount = 1;
            day = day_of_year;
        }
    }

    private boolean isTrackedActivity(Activity activity) {
        return activity.getClass().getCanonicalName().equals(activityName);
    }

    private boolean isExcludedName(String name) {
        for (String excludedName : EXCLUDED_ACTIVITIES) {
            if (name.contains(excludedName)) {
                return true;
            }
        }
        return false;
    }

    private int elapsedSeconds() {
        return (int) (this.elapsedTime / 1000);
    }

    /**
     * A stale stored day resets the count to 0 here, whereas updateDayCount resets it to 1.
     */
    private void loadState() {
        prefs = new SharePrefenceUtils(AdCoreContext.getContext(), StringDecoder.decode(""));
        dayCount = prefs.getInt(KEY_DAY_COUNT);
        day = prefs.getInt(KEY_DAY);
        Calendar calendar = Calendar.getInstance();
        int day_of_year = calendar.get(Calendar.DAY_OF_YEAR);
        if (day != day_of_year) {
            dayCount = 0;
            day = day_of_year;
        }
    }

    /**
     * Runs from the timer and updates the day without incrementing, so a day change mid-session
     * reports a count of 1.
     */
    private void flushElapsed() {
        elapsedTime = elapsedMillis();
        updateDayCount(false);
        saveState();
        CommonCachedExecutors.runInThread(new ActiveTimeReportTask(elapsedTime, dayCount));
    }

    /**
     * Reached through checkRunnable after each flush. After a pause flush, timing stops until the
     * next resume; otherwise a new interval begins now.
     */
    private void resetTiming() {
        if (this.resetFlag) {
            this.resetFlag = false;
            this.startTime = 0;
        } else {
            this.startTime = System.currentTimeMillis();
        }
        this.elapsedTime = 0;
    }
    private boolean isTimerRunning(){
        return this.timer != null;
    }

    private class FlushTask implements Runnable {

        @Override
        public void run() {
            flushElapsed();
            // Posted to the UI thread so that the reset is serialized with the lifecycle
            // callbacks, which also change startTime.
            ThreadUtils.runInUIThread(checkRunnable);
        }
    }
    private void saveState() {
        prefs.putInt(KEY_DAY_COUNT, dayCount);
        prefs.putInt(KEY_DAY, day);
    }
    // Activity的生命周期
    public void onActivityResumed(Activity activity, int applicationState) {
        // The runner is created once, on the first resume of the tracked activity, with 60000 and
        // 180000 ms as its timing arguments. This class never clears it, so later resumes skip
        // this block.
        if(this.timer == null && isTrackedActivity(activity)) {
            this.timer = new DelayedTaskRunner();
            this.timer.start(new FlushTask(), 60000L, 180000L);
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }

        // Until the tracked activity has been resumed once, every resume and pause is ignored.
        if(!isTimerRunning()) {
            return;
        }

        LogUtils.logi(TAG, StringDecoder.decode(""));
        // When timing is already running, only the elapsed span is refreshed and the interval
        // keeps its start.
        if (startTime != 0) {
            elapsedTime = elapsedMillis();
            LogUtils.logi(TAG, StringDecoder.decode("") + elapsedSeconds() + StringDecoder.decode(""));
        } else {
            String simpleName = activity.getClass().getSimpleName();
            // 排除的白名单
            if (isExcludedName(simpleName)) {
                LogUtils.logw(TAG, StringDecoder.decode("") + simpleName);
                return;
            }
            startTime = System.currentTimeMillis();
            if (timer != null) {
                timer.post();
            }
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }

    public void onActivityCreated(Activity activity) {
        if(isTrackedActivity(activity)) {
            updateDayCount(true);
            saveState();
        }
    }

    public void onActivityPaused(Activity activity, int applicationState) {
        if(!isTimerRunning()) {
            return;
        }
        elapsedTime = elapsedMillis();
        // Only a pause with applicationState 0 flushes immediately. resetFlag makes the following
        // reset stop timing, so the next resume begins a new interval.
        if (applicationState == 0) {
            if(isExcludedName(activity.getClass().getSimpleName())) {
                LogUtils.logw(TAG, StringDecoder.decode("") + activity.getClass().getSimpleName());
                return;
            }
            LogUtils.logi(TAG, StringDecoder.decode(""));
            resetFlag = true;
            timer.runNow();
        }
        LogUtils.logi(TAG, StringDecoder.decode("") + elapsedSeconds() + StringDecoder.decode(""));
    }
}
