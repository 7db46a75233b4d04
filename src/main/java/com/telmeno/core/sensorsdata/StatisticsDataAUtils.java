/*
 * Helpers for common analytics fields: the distinct id, the screen size in portrait orientation,
 * and copying all the keys of one JSON object into another.
 */
package com.telmeno.core.sensorsdata;

import android.view.Surface;

import com.telmeno.core.adcore.core.AdCoreContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 神策统计的公共数据
 */
public class StatisticsDataAUtils {

    /**
     * 统计用户的唯一标识：设备号
     */
    public static String getDistinctId() {
        return AdCoreContext.getDeviceId(AdCoreContext.getContext());
    }

    /**
     * 竖屏方向下的屏幕宽度
     */
    public static int getScreenWidth(int rotation, int width, int height) {
        // At ROTATION_0 or ROTATION_180 the given width is already the portrait width; at 90 or
        // 270 the sides are swapped, so width 1920 and height 1080 at ROTATION_90 give 1080.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? width : height;
    }

    public static int getScreenHeight(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? height : width;
    }

    /**
     * Copies every top-level key of source into dest, overwriting dest's value for any key the two
     * share, e.g. source {a:1} into dest {a:0,b:2} gives {a:1,b:2}. If either object is null
     * nothing happens.
     */
    public static void mergeInto(JSONObject source, JSONObject dest) {
        if (source == null || dest == null) {
            return;
        }
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                dest.put(key, source.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
