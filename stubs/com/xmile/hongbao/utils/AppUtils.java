/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.utils;

import android.view.ViewGroup;

public class AppUtils {
    public static String getString(String key, String defaultValue) {
        return SpUtils.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SpUtils.putString(key, value);
    }

    /** Places the feed container at the anchor, moved by the offsets. */
    public static void layoutFeedContainer(ViewGroup container, int anchorType, float offsetX, float offsetY) {
        container.setTranslationX(offsetX);
        container.setTranslationY(offsetY);
    }
}
