/*
 * Callback contract a host implements to hear about one ad's load, show, click, close, video and
 * reward events.
 */
package com.telmeno.core.adcore.core;

/**
 * 广告加载和展示的回调
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();

    void onRewardFinish();

    void onVideoFinish();

    void onSkippedVideo();

    /**
     * 激励达成
     */
    void onStimulateSuccess();
}
