/*
 * Stand-in for the Sigmob ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the placement of the request.
 */
package com.sigmob.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {
    final String placementId;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
