/*
 * Carries what a host passes when loading an ad: the container view and the factory for native ad
 * views, both plain mutable fields with no checks.
 */
package com.telmeno.core.adcore.core;

import android.view.ViewGroup;

import unnamed.AdViewFactory;

/**
 * 宿主加载广告时传入的参数：展示广告的容器和原生广告的视图工厂
 */
public class AdWorkerParams {
    private ViewGroup bannerContainer;
    private AdViewFactory adViewFactory;

    /**
     * Returns the field set through setBannerContainer; the getter and setter names differ.
     */
    public ViewGroup getContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public AdViewFactory getAdViewFactory() {
        return adViewFactory;
    }

    public void setAdViewFactory(AdViewFactory adViewFactory) {
        this.adViewFactory = adViewFactory;
    }
}
