/*
 * One shared analytics entry point. track hands an event to StatisticsManager, and request posts a
 * property object to the property upload path through StatisticUploader. Both use the application
 * context from AdCoreContext.
 */
package com.telmeno.core.sensorsdata;

import com.android.volley.Response;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.statistics.StatisticUploader;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 神策统计入口
 */
public class SensorsTracker {

    private static final SensorsTracker instance = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(eventName, properties);
    }

    /**
     * 向神策服务提交属性
     */
    public void request(JSONObject properties, Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        // Each call builds a new uploader, and success and failure go straight to the caller's
        // listeners.
        new StatisticUploader(AdCoreContext.getContext()).upload(BaseConstants.API.UPLOAD_SHENCE_PROP, properties, success, failure);
    }
}
