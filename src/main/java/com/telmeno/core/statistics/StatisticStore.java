/*
 * Buffers events in memory as records of name, capture time and params, and flush uploads them all
 * as one list. A failed upload puts the batch back at the front, so it goes out ahead of newer
 * events next time. Both methods and the failure callback lock on the store itself.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.statistics.IStatisticsConstant.CACHE_KEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计事件的本地缓存，flush 时批量上传，失败的留到下次
 */
public class StatisticStore implements StatisticSink {
    private final Context context;
    private final List<JSONObject> events = new ArrayList<>();

    public StatisticStore(Context context) {
        // The application context is kept so that a long-lived store does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void track(String event, JSONObject data) {
        JSONObject record = new JSONObject();
        try {
            record.put(CACHE_KEY.EVENT_NAME, event);
            // The time is taken when the event is tracked, not when it is uploaded, so it keeps
            // the real event time across retries.
            record.put(CACHE_KEY.EVENT_INIT_TIME, System.currentTimeMillis());
            record.put(CACHE_KEY.PARAMS, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.add(record);
    }

    @Override
    public synchronized void flush() {
        if (events.isEmpty()) {
            return;
        }
        // The batch is copied and the buffer cleared before the upload starts, so events tracked
        // meanwhile land in the empty buffer and are not sent twice.
        List<JSONObject> batch = new ArrayList<>(events);
        events.clear();
        JSONObject body = new JSONObject();
        try {
            body.put(CACHE_KEY.SENSOR_LIST, new JSONArray(batch));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StatisticUploader(context).upload(BaseConstants.API.UPLOAD_SHENCE_LIST, body, null, error -> {
            synchronized (this) {
                // Inserting at index 0 keeps the order: a failed batch [a,b] with a new event c
                // already buffered gives [a,b,c].
                events.addAll(0, batch);
            }
        });
    }
}
