/*
 * Process-wide record of ad display checks, with every method synchronized on the single instance.
 * startMonitor and stopMonitor bracket one display by id, so stopMonitor tells whether the display
 * went through startMonitor. saveResuourceId tracks the last asset per key and sets a flag that
 * isClickSame reads back.
 */
package com.telmeno.core.adcore.ad.loader.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示的监测：展示时是否带着广告视图，素材是否和上一次相同
 */
public class AdActionControl {
    private static final AdActionControl instance = new AdActionControl();
    private final Map<String, ArrayList<String>> monitors = new HashMap<>();
    private final Map<String, String> lastResourceIds = new HashMap<>();
    /**
     * One flag for all keys, so it reflects whichever key was saved most recently.
     */
    private boolean lastResourceSame;

    public static AdActionControl getInstance() {
        return instance;
    }

    /**
     * 开始展示一个广告，记下它的素材
     */
    public synchronized void startMonitor(String id, ArrayList<String> resourceIds) {
        monitors.put(id, resourceIds);
    }

    /**
     * 结束监测，返回展示是否经过了 startMonitor
     */
    public synchronized boolean stopMonitor(String id) {
        return monitors.remove(id) != null;
    }

    /**
     * 记下这一位置展示的素材，返回是否和上一次相同
     */
    public synchronized boolean saveResuourceId(String key, String resourceId) {
        String last = lastResourceIds.put(key, resourceId);
        // Comparison is per key: saving ("a","x") returns false, then ("a","x") returns true, then
        // ("b","x") returns false.
        lastResourceSame = last != null && last.equals(resourceId);
        return lastResourceSame;
    }

    /**
     * 点击的是否是和上一次相同的素材
     */
    public synchronized boolean isClickSame() {
        return lastResourceSame;
    }
}
