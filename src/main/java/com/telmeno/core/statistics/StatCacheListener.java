/*
 * A filter that hands each event to the next filter in the chain. With no next filter it returns
 * false, so the event is not intercepted.
 */
package com.telmeno.core.statistics;

import com.telmeno.core.statistics.support.StatisticFilter;

import org.json.JSONObject;

/**
 * 统计缓存的过滤器：交给下一个过滤器判断，没有时不拦截
 */
public class StatCacheListener implements StatisticFilter {
    private final StatisticFilter next;

    public StatCacheListener(StatisticFilter next) {
        this.next = next;
    }

    @Override
    public boolean intercept(String event, JSONObject data) {
        return next != null && next.intercept(event, data);
    }
}
