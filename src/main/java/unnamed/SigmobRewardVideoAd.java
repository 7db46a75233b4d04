/*
 * Loads and shows a Sigmob reward video for one position. loadAd builds a listener that turns
 * Sigmob's callbacks into adListener events and loader failure reports. It parses getExtraParams
 * as JSON options for the request, then loads either from the server-to-server bid response or
 * normally. showAd plays the ad once it is ready and onDestroy releases it; only loadAd sets the
 * rewardVideoAd field that both of them use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class SigmobRewardVideoAd extends SigmobBaseAdapter {

    private WindRewardVideoAd rewardVideoAd;
    /**
     * Kept so that showAd can reattach the same listener that loadAd created.
     */
    private WindRewardVideoAdListener rewardListener;

    public SigmobRewardVideoAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        rewardListener = new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                // When the error is null a fixed decoded text stays as the message; otherwise the
                // code and the error's string form are joined.
                String errorMsg = StringDecoder.decode("");
                if (error != null) {
                    errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.toString();
                }
                LogUtils.logi(logTag, StringDecoder.decode("") + errorMsg);
                // Load errors mark the loader failed and report the message, unlike play errors,
                // which go to onShowFailed.
                markLoadFailed();
                reportLoadFailure(errorMsg);
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String placementId) {
                String errorMsg = StringDecoder.decode("");
                if (error != null) {
                    errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.toString();
                }
                LogUtils.logi(logTag, StringDecoder.decode("") + errorMsg);
                // A play error is reported twice: to the base class through onShowFailed and to
                // adListener as onAdShowFailed.
                onShowFailed(errorMsg);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                // Closing reports onRewardFinish before onAdClosed, whether or not a reward was
                // granted.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo info, String placementId) {
                // A null info counts as no reward, so onStimulateSuccess fires only when the SDK
                // says the reward holds.
                boolean isReward = info != null && info.isReward();
                LogUtils.logi(logTag, StringDecoder.decode("") + isReward);
                if (adListener != null && isReward) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {
                // Preload results are only logged and do not reach adListener.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        };
        // The extra params string is parsed as a JSON object into a string-keyed map that becomes
        // the request's options.
        Map<String, Object> options = JSON.parseObject(getExtraParams(),
                new TypeReference<HashMap<String, Object>>() {
                });
        WindRewardAdRequest request = new WindRewardAdRequest(positionId, getUserId(), options);
        rewardVideoAd = new WindRewardVideoAd(request);
        rewardVideoAd.setWindRewardVideoAdListener(rewardListener);
        // With server-to-server bidding and a non-empty bidResponse the ad loads from that
        // response; otherwise, for example when bidding is on but no response arrived, it loads by
        // itself.
        if (isS2SBidding() && !TextUtils.isEmpty(bidResponse)) {
            rewardVideoAd.loadAd(bidResponse);
        } else {
            rewardVideoAd.loadAd();
        }

    }

    /**
     * These two overrides only pass through to the base class.
     */
    @Override
    protected void onLoaderBegin(AdLoader adLoader) {
        super.onLoaderBegin(adLoader);
    }

    @Override
    protected void onLoaderEnd(AdLoader adLoader) {
        super.onLoaderEnd(adLoader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is destroyed if present and the field cleared, so a later showAd finds nothing to
        // play.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = null;
    }

    @Override
    protected void showAd(Activity activity) {
        try {
            // Nothing is shown unless the ad exists and reports isReady, and that case sends no
            // event.
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                // The listener is set again before show, so callbacks still reach this instance's
                // listener.
                rewardVideoAd.setWindRewardVideoAdListener(rewardListener);
                HashMap<String, String> options = new HashMap<>();
                rewardVideoAd.show( options);
            }
        } catch (Exception e) {
            // Any exception from setting up or showing goes to onShowFailed with its message.
            onShowFailed(e.getMessage());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Identifies this loader's ads as reward videos.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }
}
