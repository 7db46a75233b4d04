/*
 * Stand-in for the Baidu (百青藤) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the ad place of the request. Its
 * price level is the one a test gives with BaiduNativeManager.setEcpmLevel (none, "", until then).
 * The win and loss notices it would send are written to the log under the tag "BaiduAd".
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class FullScreenVideoAd {

    public interface FullScreenVideoAdListener {
        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }

    private final FullScreenVideoAdListener listener;
    /**
     * The level is read once, when this object is built, so a setEcpmLevel call made after
     * construction does not change what getECPMLevel returns.
     */
    private final String ecpmLevel = BaiduNativeManager.getEcpmLevel();

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void setAppSid(String appSid) {
    }

    /** Loads the ad, then its video. */
    public void load() {
        // Load never calls onAdFailed, unlike the real SDK, which reports a failed load there.
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    /** Shows the video: it plays to its end and closes. */
    public void show() {
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String secondPrice) {
        Log.i("BaiduAd", "biddingSuccess " + secondPrice);
    }

    public void biddingFail(String reason, HashMap info) {
        Log.i("BaiduAd", "biddingFail " + reason + " " + info);
    }
}
