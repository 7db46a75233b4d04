/*
 * Loads one ad position for the host. load() fetches the position config, and loadGroup builds a
 * group loader and adds one source loader per config item. The group then reports back through
 * onGroupLoaded or onGroupFailed, and the winning loader is kept for isReady, show, getAdInfo and
 * close. When the group supports caching, the winner is also put into a container from the shared
 * strategy factory, and close takes it out again.
 */
package com.telmeno.core.ext;

import android.app.Activity;

import com.telmeno.core.AdLoaderContainer;
import com.telmeno.core.AdStrategyFactory;
import com.telmeno.core.adcore.ad.data.AdInfoBean;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdCacheReporter;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.BaseAdLoader;
import com.telmeno.core.adcore.ad.loader.PriceLimitAdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigNetController;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.sigmobcore.SigmobSource;

import unnamed.BaiduAdLoaderFactory;
import unnamed.SigmobAdLoaderFactory;
import unnamed.AdRequestContext;
import unnamed.KsAdLoaderFactory;

/**
 * 宿主加载和展示一个广告位的入口：取广告位配置，各广告源一起加载，展示价格最高的一个
 */
public class AdWorkerExt implements AdCacheReporter {
    /**
     * Static, so one strategy factory serves every instance.
     */
    private static final AdStrategyFactory strategyFactory = new AdStrategyFactory();

    private final Activity activity;
    private final SceneAdRequest adRequest;
    private final AdWorkerParams adParams;
    private final AdListener adListener;
    private PositionConfigBean positionConfig;
    private BaseAdLoader group;
    private AdLoader winner;
    private AdLoaderContainer container;
    /**
     * True from load() until a group callback arrives; it stops a second config request while one
     * is in flight.
     */
    private boolean loading;

    public AdWorkerExt(Activity activity, SceneAdRequest adRequest, AdWorkerParams adParams, AdListener adListener) {
        this.activity = activity;
        this.adRequest = adRequest;
        this.adParams = adParams;
        this.adListener = adListener;
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        // A config request failure is routed to onGroupFailed, so loading is cleared and the
        // listener hears of it just as it would of a group failure.
        new AdConfigNetController(activity).requestPositionConfig(adRequest.getSceneAdIdInt(), this::loadGroup,
                error -> onGroupFailed(error.getMessage()));
    }

    private void loadGroup(PositionConfigBean config) {
        positionConfig = config;
        // A price mode of 0 picks the plain BaseAdLoader; any other value, e.g. 1, picks
        // PriceLimitAdLoader.
        group = config.getPriceMode() != 0 ? new PriceLimitAdLoader(this) : new BaseAdLoader(this);
        // A config with no ad items still reaches group.load() with an empty group.
        if (config.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem item : config.getAdConfig()) {
                AdLoader loader = createLoader(item);
                // Items whose source no factory accepts give null and are skipped.
                if (loader != null) {
                    group.addLoader(loader);
                }
            }
        }
        group.load();
    }

    /**
     * Tries BaiduAdLoaderFactory, SigmobAdLoaderFactory and KsAdLoaderFactory in that order and
     * returns the first non-null loader, or null when none accepts the item. The Sigmob factory
     * gets its own SigmobSource, which also carries the item's app key.
     */
    private AdLoader createLoader(PositionConfigBean.PositionConfigItem item) {
        String sceneAdId = adRequest.getSceneAdIdInt();
        AdRequestContext source = new AdRequestContext(item.getSourceType(), item.getSourceId(), item.getAppId());
        AdLoader loader = BaiduAdLoaderFactory.createLoader(activity, source, item, adListener, adParams, sceneAdId);
        if (loader == null) {
            SigmobSource sigmobSource = new SigmobSource(item.getSourceType(), item.getSourceId(), item.getAppId(), item.getAppKey());
            loader = SigmobAdLoaderFactory.createLoader(activity, sigmobSource, item, adListener, adParams, sceneAdId);
        }
        if (loader == null) {
            loader = KsAdLoaderFactory.createLoader(activity, source, item, adListener, adParams, sceneAdId);
        }
        return loader;
    }

    @Override
    public String getLogTag() {
        // The class name plus the scene ad id, e.g. "AdWorkerExt123" for id "123".
        return getClass().getSimpleName() + adRequest.getSceneAdIdInt();
    }

    @Override
    public PositionConfigBean getPositionConfig() {
        return positionConfig;
    }

    @Override
    public void onGroupLoaded(AdLoader winner) {
        loading = false;
        this.winner = winner;
        // Only the winning loader goes into the container, not the whole group.
        if (group.isCacheSupported()) {
            container = strategyFactory.getStrategy(winner);
            container.addLoader(winner);
        }
        adListener.onAdLoaded();
    }

    @Override
    public void onGroupFailed(String reason) {
        loading = false;
        adListener.onAdFailed(reason);
    }

    /**
     * False before any win, after close, or once the winner no longer reports its load as
     * succeeded.
     */
    public boolean isReady() {
        return winner != null && winner.isLoadSucceed();
    }

    /**
     * Does nothing until a group has produced a winner. The group is attached to the showing
     * Activity before anything is shown.
     */
    public void show(Activity activity) {
        if (winner != null) {
            group.onAttachActivity(activity, 0);
            //按价格加载的一组（PriceLimitAdLoader）自己不展示，由这里展示选出的广告
            if (!group.show(winner)) {
                winner.show(activity);
            }
        }
    }

    /**
     * Takes the winner out of the cache container before destroying it, so the container never
     * holds a destroyed loader. Afterwards isReady is false and getAdInfo returns null.
     */
    public void close() {
        if (winner != null) {
            if (container != null) {
                container.removeLoader(winner, false);
            }
            winner.onDestroy();
            winner = null;
        }
    }

    /**
     * Returns null when nothing is loaded; otherwise each call builds a new snapshot of the source
     * name, id and eCPM.
     */
    public AdInfoBean getAdInfo() {
        return winner == null ? null : new AdInfoBean(winner.getSourceName(), winner.getSourceId(), winner.getEcpm());
    }
}
