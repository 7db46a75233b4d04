/*
 * Stand-in for the Kuaishou (快手) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with ads built from the KsScene of the request.
 * Their price is the one a test gives with KsAdSDK.setEcpm (0, none, until then).
 */
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class KsNativeAd {
    private final KsScene scene;

    KsNativeAd(KsScene scene) {
        this.scene = scene;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("posId", scene.posId);
        return info;
    }

    public String getAdDescription() {
        return String.valueOf(scene.posId);
    }
}
