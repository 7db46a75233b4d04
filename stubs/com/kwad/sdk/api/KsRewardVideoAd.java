/*
 * Stand-in for the Kuaishou (快手) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with ads built from the KsScene of the request.
 * Their price is the one a test gives with KsAdSDK.setEcpm (0, none, until then).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onExtraRewardVerify(int rewardType);

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onRewardVerify();
    }

    private final KsScene scene;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("posId", scene.posId);
        return info;
    }

    /**
     * Always true in this stub, whereas the Kuaishou SDK answers false once the ad is no longer
     * valid.
     */
    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the video, which plays to its end, grants the reward and is dismissed. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (listener != null) {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        }
    }
}
