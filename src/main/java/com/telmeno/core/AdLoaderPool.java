/*
 * Abstract pool that holds ad loaders up to a capacity and logs each accepted or rejected add
 * under a tag built from the loader's position id. Loaders live in a hash set, and the write lock
 * guards adds and removals. Capacity starts at zero, so setCapacity must be called before
 * addLoader can accept anything. Removal tries the exact instance first, then a loader with the
 * same source id and ad id.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

abstract class AdLoaderPool implements AdLoaderContainer{
    protected String tag;
    protected int capacity;
    /**
     * Membership and removal use AdLoader's equals and hashCode, so a loader equal by those is
     * stored only once.
     */
    protected Set<AdLoader> loaders = new HashSet<>();
    protected final ReadWriteLock lock = new ReentrantReadWriteLock();

    public AdLoaderPool() {
    }

    // Removes a loader that is equal by ids when the exact instance is not in the pool.
    private void removeMatchingLoader(AdLoader adLoader) {
        Iterator<AdLoader> iterator = this.loaders.iterator();

        while(iterator.hasNext()) {
            AdLoader l = iterator.next();
            // Only the first loader whose source id and ad id both match is removed.
            if (l.getSourceId().equals(adLoader.getSourceId()) && l.getAdId().equals(adLoader.getAdId())) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void setCapacity(int capacity) {
        // No loaders are dropped when the capacity is lowered below the current size; it only
        // limits later adds.
        this.capacity = capacity;
    }

    @Override
    public void removeLoader(AdLoader loader, boolean byDataSource) {
        this.lock.writeLock().lock();

        try {
            // When the exact loader is absent, the id-based scan runs while the same write lock is
            // still held.
            boolean removed = this.loaders.remove(loader);
            if (!removed) {
                this.removeMatchingLoader(loader);
            }
        } finally {
            this.lock.writeLock().unlock();
        }

    }

    protected void logLoader(AdLoader loader, String title) {
        if (TextUtils.isEmpty(this.tag)) {
            // The tag is built once, from the first loader logged, and is reused for every later
            // loader in this pool.
            this.tag = StringDecoder.decode("") + loader.getPositionId();
        }

        LogUtils.logd(this.tag, title);
    }

    protected int size() {
        return this.loaders.size();
    }

    @Override
    public synchronized boolean addLoader(AdLoader loader) {
        int size = this.size();
        // For example, with capacity 3 and three loaders held, size 3 >= 3 rejects the new loader
        // and returns false without marking it cached.
        if (size >= this.capacity) {
            this.logLoader(loader, StringDecoder.decode("") + this.getPoolName() + StringDecoder.decode("") + size + StringDecoder.decode("") + this.capacity + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        } else {
            // markCached is handed to ThreadUtils to run on the UI thread, while the set insertion
            // below happens on the caller's thread.
            ThreadUtils.runInUIThread(loader::markCached);
            this.lock.writeLock().lock();

            try {
                this.loaders.add(loader);
            } finally {
                this.lock.writeLock().unlock();
            }
            this.logLoader(loader, StringDecoder.decode("") + this.getPoolName() + StringDecoder.decode("") +size + StringDecoder.decode("") + this.capacity + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return true;
        }
    }
}
