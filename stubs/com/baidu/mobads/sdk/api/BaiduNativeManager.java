/*
 * Stand-in for the Baidu (百青藤) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the ad place of the request. Its
 * price level is the one a test gives with BaiduNativeManager.setEcpmLevel (none, "", until then).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onLpClosed();
    }

    private static String ecpmLevel = "";
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Test hook: the price level of the ads this stand-in fills. */
    public static void setEcpmLevel(String level) {
        ecpmLevel = level;
    }

    static String getEcpmLevel() {
        return ecpmLevel;
    }

    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        // Request parameters are ignored and exactly one ad always comes back, whereas the real
        // SDK can answer through onNoAd or onNativeFail instead.
        listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(adPlaceId, ecpmLevel)));
    }
}
