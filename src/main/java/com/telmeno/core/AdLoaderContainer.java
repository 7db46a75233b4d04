/*
 * Contract for a bounded pool of loaded ads: capacity is set, loaders are added with a boolean
 * result or removed, and the pool reports its name.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

/**
 * 缓存已加载广告的容器，容量有限
 */
public interface AdLoaderContainer {

    void setCapacity(int capacity);

    boolean addLoader(AdLoader loader);

    void removeLoader(AdLoader loader, boolean byDataSource);

    String getPoolName();
}
