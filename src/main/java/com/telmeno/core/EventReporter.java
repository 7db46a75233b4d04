/*
 * Tracks install-ad analytics events through AdCoreContext.trackEvent. The typed helpers each wrap
 * one key and value into a JSONObject under fixed decoded field names, and send it under a fixed
 * decoded event name. logAndReportFlag and reportTimedEvent funnel into those helpers, and report
 * passes a caller-built event straight through.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class EventReporter {
    public static void reportLong(String key, long value){
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), key);
            data.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCoreContext.trackEvent(StringDecoder.decode(""), data);
    }
    public static void reportBoolean(String key, boolean value){
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), key);
            data.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCoreContext.trackEvent(StringDecoder.decode(""), data);
    }

    /**
     * The log line includes flag, index and time, but only the flag is reported, through
     * reportBoolean under a fixed decoded key.
     */
    public static void logAndReportFlag(boolean flag, int index, long time){
        String log = StringDecoder.decode("") + flag +
                StringDecoder.decode("") + index +
                StringDecoder.decode("") + time;
        LogUtils.logi(StringDecoder.decode(""), log);
        reportBoolean(StringDecoder.decode(""), flag);
    }
    public static void report(String eventName, JSONObject data){
        AdCoreContext.trackEvent(eventName, data);
    }
    /**
     * Only time is forwarded, through reportLong; flag and count take no part in the event.
     */
    public static void reportTimedEvent(boolean flag, long time, int count){
        reportLong(StringDecoder.decode(""), time);
    }
}
