/*
 * Stand-in for the Pangle / CSJ (穿山甲) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the AdSlot of the request.
 */
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    /**
     * None of these loads ever calls onError, and each hands back exactly one ad, while the real
     * SDK reports failure and no fill through onError.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot);
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached(ad);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(adSlot)));
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(adSlot)));
    }
}
