/*
 * Routes tracking calls to two event trackers, a SlidingWindowLimiter and an EventRateLimiter, in
 * that order. track asks them in turn and stops at the first positive result. trackEvent and
 * trackEventWithCode notify both trackers, and trackConfig gives each tracker its own settings,
 * chosen by type.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

/**
 * 埋点调用类
 * 在有需要埋点或者需要获取埋点结果的地方调用
 */
public class TrackerDispatcher {

    /**
     * Filled only by the constructor. The order decides whose reason track returns when both
     * trackers would return a positive one.
     */
    private ArrayList<EventTracker> trackers = new ArrayList<>();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static TrackerDispatcher getInstance() {
        if (instance == null) {
            
            synchronized (TrackerDispatcher.class) {
                if (instance == null) {
                    instance = new TrackerDispatcher();
                }
            }
        }
        return instance;
    }

    private static volatile TrackerDispatcher instance = null;

    /**
     * 依次检查，返回第一个大于0的结果，否则返回0
     */
    public int track(String eventId, String eventName ,String enterFrom, boolean isStart, boolean isForce){
        // For example, results 0 then 3 return 3, while a first result of 2 returns 2 without
        // asking the second tracker.
        for(EventTracker eventTracker:trackers){
            int reason = eventTracker.onCheck(eventId,eventName,enterFrom, isStart, isForce);
            if(reason > 0){
                return reason;
            }
        }
        return 0;
    }

    /**
     * Window and limit go to SlidingWindowLimiter, and sample rate and whitelist go to
     * EventRateLimiter; trackers of other types are skipped.
     */
    public void trackConfig(int windowSeconds, int limit, int sampleRate, List<String> whitelist) {
        for(EventTracker eventTracker:trackers){
            if(eventTracker instanceof SlidingWindowLimiter){
                ((SlidingWindowLimiter) eventTracker).configure(windowSeconds, limit);
            }else if (eventTracker instanceof EventRateLimiter){
                ((EventRateLimiter) eventTracker).configure(sampleRate, whitelist);
            }
        }
    }

    /**
     * 内部调试日志
     */
    public void logInfo(String msg, String from) {
        LogUtils.logi(StringDecoder.decode("") + msg, from);
    }

    /**
     * 埋点方法
     */
    public void trackEvent(String eventId, String eventName, String enterFrom) {
        // Every tracker sees every event; unlike track, nothing here stops early or returns a
        // result.
        for(EventTracker eventTracker:trackers){
            eventTracker.onEvent(eventId,eventName,enterFrom);
        }
    }

    /**
     * 可配置属性的埋点方法
     */
    public void trackEventWithCode(String eventId, String eventName, String enterFrom, int eventCode, String extraJson) {
        for(EventTracker eventTracker:trackers){
            eventTracker.onEventDetail(eventId, eventName, enterFrom, eventCode, extraJson);
        }
    }

    public TrackerDispatcher(){
        trackers.add(new SlidingWindowLimiter());
        trackers.add(new EventRateLimiter());
    }
}
