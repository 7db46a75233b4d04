/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.utils;

import android.util.Log;

public class AppLog {
    public static void info(String msg) {
        Log.i("hongbao", msg);
    }

    public static void error(String msg) {
        Log.e("hongbao", msg);
    }

    public static void debug(String msg) {
        Log.d("hongbao", msg);
    }
}
