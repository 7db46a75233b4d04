/*
 * Stand-in for the Sigmob ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the placement of the request.
 */
package com.sigmob.windad.rewardVideo;

import java.util.HashMap;

public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onRewardAdLoadSuccess(request.placementId);
    }

    public void loadAd(String bidToken) {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the video: it plays to its end, grants the reward and closes. */
    public void show(HashMap<String, String> options) {
        ready = false;
        listener.onRewardAdPlayStart(request.placementId);
        listener.onRewardAdPlayEnd(request.placementId);
        listener.onRewardAdRewarded(new WindRewardInfo(true), request.placementId);
        listener.onRewardAdClosed(request.placementId);
    }

    public void destroy() {
        ready = false;
    }
}
