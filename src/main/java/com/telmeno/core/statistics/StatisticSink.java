package com.telmeno.core.statistics;

import org.json.JSONObject;

/**
 * Takes in events one at a time with track, and sends what it holds with flush.
 */
public interface StatisticSink {

    void track(String event, JSONObject data);

    void flush();
}
