/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("hongbao", msg);
    }
}
