/*
 * Two ways to send: an event goes to StatCacheManager's track for later upload, and a URL is fired
 * as a plain GET with no callbacks. The cache manager is looked up by context on each call.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONObject;

/**
 * 统计事件的发送：事件先进本地缓存，广告监测链接直接请求
 */
public class StatSender {
    private final Context context;

    public StatSender(Context context) {
        this.context = context;
    }

    public void sendEvent(String eventName, JSONObject eventData) {
        StatCacheManager.getInstance(context).track(eventName, eventData);
    }

    public void requestUrl(String url) {
        GETNetRequest.requestBuilder(context).Url(url).build().request();
    }
}
