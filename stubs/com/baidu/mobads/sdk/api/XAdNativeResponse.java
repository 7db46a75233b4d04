/*
 * Stand-in for the Baidu (百青藤) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the ad place of the request. Its
 * price level is the one a test gives with BaiduNativeManager.setEcpmLevel (none, "", until then).
 * The win and loss notices it would send are written to the log under the tag "BaiduAd".
 */
package com.baidu.mobads.sdk.api;

import android.util.Log;

import java.util.HashMap;

public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;
    private final String ecpmLevel;

    XAdNativeResponse(String adPlaceId, String ecpmLevel) {
        this.adPlaceId = adPlaceId;
        this.ecpmLevel = ecpmLevel;
    }

    @Override
    public String getTitle() {
        // Gives the ad place id rather than a title from the ad, so each ad's title tells which
        // request it answered.
        return adPlaceId;
    }

    @Override
    public String getECPMLevel() {
        return ecpmLevel;
    }

    /** A plain image-and-text feed ad. */
    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public void biddingSuccess(String secondPrice) {
        Log.i("BaiduAd", "biddingSuccess " + secondPrice);
    }

    @Override
    public void biddingFail(String reason, HashMap info) {
        Log.i("BaiduAd", "biddingFail " + reason + " " + info);
    }

    public void preloadVideoMaterial() {
    }
}
