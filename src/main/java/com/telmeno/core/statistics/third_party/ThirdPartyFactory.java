/*
 * Exposes one shared ThirdPartyStatistics whose execUpload forwards the event name and properties
 * to the Sensors Analytics SDK's shared instance for the given context. The SDK instance is looked
 * up on every call rather than kept.
 */
package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * 第三方统计：神策分析
 */
public class ThirdPartyFactory {

    public interface ThirdPartyStatistics {
        void execUpload(Context context, String eventName, JSONObject properties);
    }

    private static final ThirdPartyStatistics statistics =
            (context, eventName, properties) -> SensorsDataAPI.sharedInstance(context).track(eventName, properties);

    public static ThirdPartyStatistics getStatistics() {
        return statistics;
    }
}
