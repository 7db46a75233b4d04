/*
 * Implements every AdListener callback as an empty method, so a subclass overrides only the events
 * it needs and the rest are ignored.
 */
package com.telmeno.core.ext;

import com.telmeno.core.adcore.core.AdListener;

/**
 * 广告回调的空实现，只需覆盖关心的回调
 */
public class SimpleAdListenerExt implements AdListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String message) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onRewardFinish() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onStimulateSuccess() {
    }
}
