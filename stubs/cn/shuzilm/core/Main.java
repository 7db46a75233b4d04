/*
 * Stand-in for the Shuzilm (数盟) device-id SDK, which reads an OAID from the device.
 * Only the members the project calls. There is no such device service here: the OAID it answers
 * with is the one a test gives with setOpenAnmsID; while none is given it never answers.
 */
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Main {

    private static final Map<String, String> config = new HashMap<>();
    private static String appKey;
    private static String openAnmsID;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        if (appKey != null && openAnmsID != null) {
            listener.handler(openAnmsID);
        }
    }

    /** Test hook: the OAID the device gives, or null for a device that does not answer. */
    public static void setOpenAnmsID(String id) {
        openAnmsID = id;
    }
}
