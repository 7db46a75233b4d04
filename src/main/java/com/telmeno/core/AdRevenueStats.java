/*
 * Keeps a per-day running total of ad eCPM and a derived ARPU, and persists both to an MMKV store
 * as a JSON snapshot. The singleton restores the snapshot when it is built. Each load call
 * converts the loader's eCPM to BigDecimal and adds it under the write lock. Counters reset when
 * the cached day differs from today's formatted date. The result callback receives the new ARPU
 * string only on the first-show day and only when the value changed.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdRevenueStats implements AdReporter {
    private static final String TAG = StringDecoder.decode("");
    private static final String showCountKey = StringDecoder.decode("");
    private static final String firstShowKey = StringDecoder.decode("");
    private static final String statsKey = StringDecoder.decode("");

    /**
     * Guards showCount, both accumulators and cacheDay, which are read and written together in
     * accumulateEcpm.
     */
    private final ReadWriteLock stateLock = new ReentrantReadWriteLock();
    private final MMKV statsStore;
    private BigDecimal accumulativeEcpm;
    private BigDecimal accumulativeArpu;
    private int showCount;
    /**
     * SimpleDateFormat is not thread-safe; its uses in accumulateEcpm run under the write lock.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * Date string of the last accumulation, stored with the snapshot so a restart on the same day
     * keeps the totals.
     */
    private String cacheDay;

    public static AdRevenueStats getInstance() {
        return SingletonHolder.instance;
    }

    private void recordAdRevenue(final String adId, final double ecpm, final ResultCallback callback) {
        // toDecimal calls back synchronously, so the accumulation finishes before recordAdRevenue
        // returns.
        toDecimal(ecpm, revenue -> accumulateEcpm(adId, callback, revenue));
    }

    private boolean isSameDay(String prevDay) {
        // An empty or null previous day counts as a new day, which forces a reset on the first
        // accumulation with no snapshot.
        if (TextUtils.isEmpty(prevDay)) {
            return false;
        }
        String day = dateFormat.format(System.currentTimeMillis());
        return day.equals(prevDay);
    }

    private void accumulateEcpm(String adId, ResultCallback callback, BigDecimal revenue) {
        stateLock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecoder.decode("") + adId);
            LogUtils.logd(TAG, StringDecoder.decode("") + revenue);
            // Counters are reset when the cached values belong to another day.
            if (!isSameDay(cacheDay)) {
                showCount = 0;
                accumulativeEcpm = new BigDecimal(0);
                accumulativeArpu = new BigDecimal(0);
            }
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulativeEcpm.toString());
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulativeArpu.toString());
            // The show count and eCPM sum start again from zero when the reset above ran.
            showCount++;
            accumulativeEcpm = accumulativeEcpm.add(revenue);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulativeEcpm.toString());

            // ARPU = accumulated eCPM * 100 / 1000, rounded up to three decimals.
            BigDecimal arpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100L))
                    .divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            LogUtils.logd(TAG, StringDecoder.decode("") + arpu.toString());

            if (isFirstShowToday()) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                // compareTo ignores scale, so 1.2 and 1.200 count as equal and do not trigger the
                // callback.
                if (arpu.compareTo(accumulativeArpu) != 0) {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onResult(arpu.toString());
                    }
                }
            } else {
                LogUtils.logd(TAG, StringDecoder.decode(""));
            }

            LogUtils.logd(TAG, StringDecoder.decode(""));
            // The new ARPU becomes the baseline for the next comparison, whether or not the
            // callback ran.
            accumulativeArpu = arpu;

            cacheDay = dateFormat.format(System.currentTimeMillis());
            String serialized = EcpmCache.serialize(showCount,
                    accumulativeEcpm.toString(),
                    accumulativeArpu.toString(),
                    cacheDay);
            // The snapshot is written on every accumulation so a restart restores the same totals.
            statsStore.putString(statsKey, serialized);
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    private boolean isFirstShowToday() {
        // The first-show date is written once, when no date is stored; later calls only compare it
        // with today's formatted date.
        String prev = statsStore.getString(firstShowKey, null);
        if (TextUtils.isEmpty(prev)) {
            statsStore.putString(firstShowKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return prev.equals(dateFormat.format(System.currentTimeMillis()));
    }

    private AdRevenueStats() {
        statsStore = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        showCount = 0;

        String snapshot = statsStore.getString(statsKey, null);
        if (!TextUtils.isEmpty(snapshot)) {
            // fastjson maps the stored keys through the JSONField names on EcpmCache.
            EcpmCache cache = JSON.parseObject(snapshot, EcpmCache.class);
            if (cache != null) {
                showCount = cache.showCount;
                accumulativeEcpm = new BigDecimal(cache.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(cache.accumulativeArpu);
                cacheDay = cache.cacheDayArpu;
            }
        }

        // Without a snapshot, both accumulators start at zero so accumulateEcpm never meets a
        // null.
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }
        if (accumulativeArpu == null) {
            accumulativeArpu = new BigDecimal(0);
        }
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void setResultCallback(ResultCallback callback) {
    }

    @Override
    public void load(AdLoader loader, ResultCallback callback) {
        if (loader == null) {
            return;
        }
        // Both the ad id and the eCPM come from the loader; a null loader is ignored and the
        // callback is not called.
        recordAdRevenue(loader.getAdId(), loader.getEcpm(), callback);
    }

    public interface DecimalCallback {
        void onResult(BigDecimal value);
    }

    public void toDecimal(double value, final DecimalCallback callback) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 becomes 0.1 rather
        // than its binary expansion.
        BigDecimal decimal = BigDecimal.valueOf(value);
        callback.onResult(decimal);
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM runs that
         * initialisation only once across threads.
         */
        private static final AdRevenueStats instance = new AdRevenueStats();
    }

    private static class EcpmCache {
        /**
         * These JSON key names form the persisted format, so renaming them would stop older
         * snapshots from being read back.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        public static String serialize(int count, String ecpm, String arpu, String day) {
            EcpmCache payload = new EcpmCache();
            payload.showCount = count;
            payload.accumulativeEcpm = ecpm;
            payload.accumulativeArpu = arpu;
            payload.cacheDayArpu = day;
            return JSON.toJSONString(payload);
        }
    }
}
