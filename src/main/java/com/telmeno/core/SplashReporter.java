/*
 * Counts ad loads of types 6 and 4 across app restarts. Each load raises a counter restored from
 * MMKV and passes the new total to the callback as a string. It then saves the new total back
 * under a fixed decoded key.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class SplashReporter implements AdReporter {
    private static final String TAG = StringDecoder.decode("");
    /**
     * The write lock serialises increment, callback and save, so concurrent loads each see a
     * distinct count.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private static final String KEY_COUNT = StringDecoder.decode("");
    private int count;
    public SplashReporter() {
        this.store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        // Starts from the count saved by earlier runs, or 0 the first time.
        this.count = store.getInt(KEY_COUNT, 0);
    }
    @Override
    public void load(AdLoader adloader, ResultCallback resultCallback) {
        if (adloader == null) {
            return;
        }
        // only ad types 6 and 4 are counted
        int adType = adloader.getAdType();
        if (adType != 6 && adType != 4) {
            return;
        }
        lock.writeLock().lock();
        try{
            // For example, with 3 stored, the callback receives "4" and 4 is then saved.
            count++;
            String posId = adloader.getPositionId();
            LogUtils.logd(TAG, StringDecoder.decode("") + posId);
            LogUtils.logd(TAG, StringDecoder.decode("") + count);
            resultCallback.onResult(String.valueOf(count));
            store.encode(KEY_COUNT, count);
        }finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void setResultCallback(ResultCallback resultCallback) {

    }

    @Override
    public int getPriority() {
        return 5;
    }
}
