package com.telmeno.core.statistics.support;

import org.json.JSONObject;

/**
 * A filter consulted with each event's name and data before the event is stored.
 */
public interface StatisticFilter {

    /**
     * @return true 表示拦截，不缓存上报
     */
    boolean intercept(String event, JSONObject data);
}
