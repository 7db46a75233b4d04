/*
 * Contract for recording events, with or without a code and extra JSON, and for checking whether
 * an event may proceed.
 */
package com.telmeno.core;

/**
 * 事件的跟踪和频率检查
 */
public interface EventTracker {

    void onEvent(String eventId, String eventName, String enterFrom);

    void onEventDetail(String eventId, String eventName, String enterFrom, int eventCode, String extraJson);

    /**
     * @return 0 表示放行，大于 0 为拦截的原因
     */
    int onCheck(String eventId, String eventName, String enterFrom, boolean isStart, boolean isForce);
}
