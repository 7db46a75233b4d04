/*
 * Accumulates the eCPM of each loaded ad, derives an ARPU figure from the running total, and
 * reports that figure while the user is within 24 hours of attribution and the figure has changed.
 * Show count, total eCPM and last ARPU are kept as one JSON string in MMKV. The constructor
 * restores that string, and every update rewrites it. A sample enters through load, is converted
 * by AdRevenueStats.toDecimal, and is applied in updateEcpm under a write lock.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

/**
 * 累计ecpm上报
 * 用户归因24小时内且ARPU值变化时上报
 */
public class EcpmStatsReporter implements AdReporter {
    private static final String TAG = StringDecoder.decode("");
    private static final String STORAGE_KEY = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private BigDecimal accumulativeEcpm;
    private BigDecimal accumulativeArpu;
    private int showCount = 0;
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

    /**
     * This is the persisted shape. Both amounts are stored as strings so the BigDecimal values
     * keep their exact digits.
     */
    private static class EcpmState {
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        public static String toJson(int currentAdShowCount, String accumulativeEcpm, String accumulativeArpu) {
            EcpmState state = new EcpmState();
            state.currentAdShowCount = currentAdShowCount;
            state.accumulativeEcpm = accumulativeEcpm;
            state.accumulativeArpu = accumulativeArpu;
            return JSON.toJSONString(state);
        }
    }

    /**
     * Restores the saved state when one exists; any amount still unset afterwards starts at zero.
     */
    public EcpmStatsReporter() {
        String stateJson = store.decodeString(STORAGE_KEY, null);
        if (!TextUtils.isEmpty(stateJson)) {
            EcpmState state = JSON.parseObject(stateJson, EcpmState.class);
            if (state != null) {
                showCount = state.currentAdShowCount;
                accumulativeEcpm = new BigDecimal(state.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(state.accumulativeArpu);
            }
        }
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }
        if (accumulativeArpu == null) {
            accumulativeArpu = new BigDecimal(0);
        }
    }

    /**
     * 记录ECPM
     */
    private void recordEcpm(String eventName, double purePrice, ResultCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long upgradeTime = userService.getUserAttributionTime();
            long current = System.currentTimeMillis();
            // Drops the sample before conversion once attribution is more than 24 hours old.
            // Without a user service the sample is still recorded.
            if (current - upgradeTime > 24 * 60 * 60 * 1000) { // 归因满24h
                LogUtils.logd(TAG, StringDecoder.decode(""));
                return;
            }
        }
        // updateEcpm runs from the callback that toDecimal invokes with the converted price.
        AdRevenueStats.getInstance().toDecimal(purePrice, decimal -> updateEcpm(eventName, userService, callback, decimal));
    }

    private void updateEcpm(String eventName, IUserService userService, ResultCallback callback, BigDecimal decimal) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecoder.decode("") + eventName);
            LogUtils.logd(TAG, StringDecoder.decode("") + decimal);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulativeEcpm.toString());
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulativeArpu.toString());

            // Every converted sample is counted and added to the total, even when no report
            // follows.
            showCount++;
            accumulativeEcpm = accumulativeEcpm.add(decimal);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulativeEcpm.toString());
            // ARPU is the total times 100 divided by 1000, rounded up to three decimals. For
            // example, a total of 12.3456 gives 1234.56 / 1000 = 1.23456, which becomes 1.235.
            BigDecimal arpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logd(TAG, StringDecoder.decode("") + arpu.toString());
            // The window is checked again when the converted value arrives. With no user service
            // nothing is reported, but the state is still saved.
            if (userService != null) {
                long upgradeTime = userService.getUserAttributionTime();
                long current = System.currentTimeMillis();
                if (current - upgradeTime > 24 * 60 * 60 * 1000) { // 归因满24h
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                } else {
                    // compareTo ignores scale, so 1.230 and 1.23 count as unchanged and no report
                    // is sent.
                    if (arpu.compareTo(accumulativeArpu) != 0) { // 数据变化了
                        LogUtils.logd(TAG, StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onResult(arpu.toString());
                        }
                    }
                }
            }
            LogUtils.logd(TAG, StringDecoder.decode(""));
            // The stored ARPU is updated whether or not a report went out, so the next comparison
            // is made against the latest figure.
            accumulativeArpu = arpu;
            String stateJson = EcpmState.toJson(showCount, accumulativeEcpm.toString(), arpu.toString());
            store.encode(STORAGE_KEY, stateJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Left empty, because this reporter reacts only to loads; reportAll therefore has no effect on
     * it.
     */
    @Override
    public void setResultCallback(ResultCallback resultCallback) {
    }

    @Override
    public void load(AdLoader loader, ResultCallback resultCallback) {
        // The event name is only logged, and the loader's eCPM becomes the price sample.
        recordEcpm(loader.getEventName(), loader.getEcpm(), resultCallback);
    }

    @Override
    public int getPriority() {
        return 10029;
    }
}
