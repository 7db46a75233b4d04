/*
 * Stand-in for the Kuaishou (快手) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with ads built from the KsScene of the request.
 * Their price is the one a test gives with KsAdSDK.setEcpm (0, none, until then).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class KsFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final KsScene scene;
    private final int ecpm;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene, int ecpm) {
        this.scene = scene;
        this.ecpm = ecpm;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("posId", scene.posId);
        return info;
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isAdEnable() {
        // Always true, whereas the real ad reports false once it can no longer be shown, for
        // example after it expires.
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the video, which plays to its end and is dismissed. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (listener != null) {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        }
    }
}
