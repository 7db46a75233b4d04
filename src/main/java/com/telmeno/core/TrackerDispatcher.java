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

    private ArrayList<EventTracker> trackers = new ArrayList<>();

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
    public int track(String eventName, String category ,String campain, boolean isRealUser, boolean isInstall){
        for(EventTracker eventTracker:trackers){
            int preDangerousReason = eventTracker.onCheck(eventName,category,campain, isRealUser, isInstall);
            if(preDangerousReason > 0){
                return preDangerousReason;
            }
        }
        return 0;
    }

    public void trackConfig(int windowsSize, int limit, int sampleRemo, List<String> whiteEvents) {
        for(EventTracker eventTracker:trackers){
            if(eventTracker instanceof SlidingWindowLimiter){
                ((SlidingWindowLimiter) eventTracker).configure(windowsSize, limit);
            }else if (eventTracker instanceof EventRateLimiter){
                ((EventRateLimiter) eventTracker).configure(sampleRemo, whiteEvents);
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
    public void trackEvent(String eventName, String category, String eventData) {
        for(EventTracker eventTracker:trackers){
            eventTracker.onEvent(eventName,category,eventData);
        }
    }

    /**
     * 可配置属性的埋点方法
     */
    public void trackEventWithCode(String event_name, String eventName, String category, int anInt, String eventData) {
        for(EventTracker eventTracker:trackers){
            eventTracker.onEventDetail(event_name, eventName, category, anInt, eventData);
        }
    }

    public TrackerDispatcher(){
        trackers.add(new SlidingWindowLimiter());
        trackers.add(new EventRateLimiter());
    }
}
