/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xmile.hongbao.AppActivity;

public class SpUtils {
    static SharedPreferences prefs() {
        return AppActivity.instance.getSharedPreferences("hongbao", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
