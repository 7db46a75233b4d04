/*
 * Stand-in for the Sensors Data (神策) analytics SDK, which sends events to its own servers.
 * Only the members the project calls. It sends nothing anywhere: each tracked event is written to the log.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance;

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, eventName + " " + properties);
    }
}
