/*
 * Counts ad shows for users who are within 24 hours of attribution, keeps the running total in
 * MMKV and reports each new total through the result callback. The count is read from storage
 * once, at construction. It is then changed only under a write lock, so concurrent registry tasks
 * apply increments one at a time. load does nothing, and the counting happens in
 * setResultCallback.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdShowCounter implements AdReporter{

    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_COUNT = StringDecoder.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    private int count;

    public AdShowCounter() {
        count = store.getInt(KEY_COUNT, 0);
    }

    @Override
    public void setResultCallback(ResultCallback resultCallback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long upgradeTime = userService.getUserAttributionTime();
            long current = System.currentTimeMillis();
            // Stops counting once more than 86,400,000 ms (24 h) have passed since attribution. If
            // no user service is registered, the check is skipped and the show is counted.
            if (current - upgradeTime > 24 * 60 * 60 * 1000) { // 归因满24h
                LogUtils.logd(TAG, StringDecoder.decode(""));
                return;
            }
        }
        lock.writeLock().lock();
        try {
            count++;
            LogUtils.logd(TAG, StringDecoder.decode("") + count);
            // The value is reported before it is persisted. For example, a stored 4 becomes 5, the
            // callback receives "5", and then 5 is saved.
            resultCallback.onResult(String.valueOf(count));
            store.encode(KEY_COUNT, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        return 10030;
    }

    @Override
    public void load(AdLoader adLoader, ResultCallback resultCallback) {
    }
}
