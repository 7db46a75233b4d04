/*
 * Stand-in for the Sigmob ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the placement of the request.
 */
package com.sigmob.windad.interstitial;

import java.util.HashMap;

public class WindInterstitialAd {
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onInterstitialAdLoadSuccess(request.placementId);
    }

    public void loadAd(String bidToken) {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the ad: it plays to its end and closes. */
    public void show(HashMap<String, String> options) {
        ready = false;
        listener.onInterstitialAdPlayStart(request.placementId);
        listener.onInterstitialAdPlayEnd(request.placementId);
        listener.onInterstitialAdClosed(request.placementId);
    }

    public void destroy() {
        ready = false;
    }
}
