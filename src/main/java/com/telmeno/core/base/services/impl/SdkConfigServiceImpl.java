/*
 * Counts today's ad shows and clicks in an MMKV store. Every access goes through today(), which
 * resets both counters whenever the stored date differs from the current local date, so the counts
 * always cover one calendar day.
 */
package com.telmeno.core.base.services.impl;

import android.content.Context;
import android.text.format.DateFormat;

import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

/**
 * SDK 自身的配置服务：当天的广告展示和点击次数
 */
public class SdkConfigServiceImpl implements ISdkConfigService {
    private static final String STORE_ID = "sdk_config_ad_times";
    private static final String KEY_DAY = "day";
    private static final String KEY_SHOW = "show";
    private static final String KEY_CLICK = "click";

    @Override
    public int getAdShowTimes(Context context) {
        // The Context argument is unused; the counters live in one process-wide store.
        return today().getInt(KEY_SHOW, 0);
    }

    @Override
    public int getAdClickTimes(Context context) {
        return today().getInt(KEY_CLICK, 0);
    }

    @Override
    public void recordAdShow() {
        MMKV store = today();
        store.encode(KEY_SHOW, store.getInt(KEY_SHOW, 0) + 1);
    }

    @Override
    public void recordAdClick() {
        MMKV store = today();
        store.encode(KEY_CLICK, store.getInt(KEY_CLICK, 0) + 1);
    }

    //换天时清零
    private static MMKV today() {
        MMKV store = MMKVUtils.mmkvWithID(STORE_ID);
        // Local date as yyyyMMdd; for example 5 shows saved yesterday read as 0 on the first
        // access after midnight, and the next record writes 1.
        String day = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        // On first use no day is stored, so the comparison with null fails and both counters start
        // at 0.
        if (!day.equals(store.decodeString(KEY_DAY))) {
            store.encode(KEY_DAY, day);
            store.encode(KEY_SHOW, 0);
            store.encode(KEY_CLICK, 0);
        }
        return store;
    }
}
