/*
 * Stand-in for the Shuzilm (数盟) device-id SDK, which reads an OAID from the device.
 * Only the members the project calls. There is no such device service here, so it never answers.
 */
package cn.shuzilm.core;

import android.content.Context;

public class Main {

    public static void init(Context context, String key) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
    }
}
