/*
 * Stand-in for the Pangle / CSJ (穿山甲) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the AdSlot of the request.
 */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

public class TTNativeAd {
    private final AdSlot adSlot;

    TTNativeAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", adSlot.getCodeId());
        return info;
    }

    public String getTitle() {
        // The code id takes the place of the ad's own title.
        return adSlot.getCodeId();
    }

    public void destroy() {
    }
}
