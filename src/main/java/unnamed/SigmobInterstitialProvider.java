/*
 * Adapts Sigmob's interstitial ad to the common loader. loadAd builds the request and one
 * listener, which maps each SDK callback to an AdListener event (click, close, load, play start,
 * play end) or to failure handling. It then loads either from a server bid response or with a
 * plain load. showAd displays the ad only when it reports ready, and onDestroy releases the SDK
 * object and drops the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.HashMap;

public class SigmobInterstitialProvider extends SigmobBaseAdapter {
    private WindInterstitialAd windAd;
    /**
     * Kept in a field so that showAd can reattach the same listener; cleared in onDestroy.
     */
    private WindInterstitialAdListener windListener;

    public SigmobInterstitialProvider(Context context, AdRequestContext adRequest,
                                      PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                                      AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams,
                sceneAdId);
    }

    @Override
    protected void loadAd() {
        WindInterstitialAdRequest ad = new WindInterstitialAdRequest(positionId, getUserId(), null);
        windListener = new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdClicked(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // Every close fires onRewardFinish before onAdClosed, whether or not the video
                    // played to its end.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                // The failure is marked before the message is built and reported; without an error
                // object the default message is kept.
                markLoadFailed();
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    // Joins the error code and the error's toString.
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(logTag, StringDecoder.decode("") + msg);
                reportLoadFailure(msg);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                String msg = StringDecoder.decode("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringDecoder.decode("") + windAdError.toString();
                }
                LogUtils.logi(logTag, StringDecoder.decode("") + msg);
                // Play errors go to onShowFailed, not to the load-failure path, because they occur
                // after a successful load.
                onShowFailed(msg);
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            // Preload results are only logged and never reach adListener.
            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

        };
        windAd = new WindInterstitialAd(ad);
        windAd.setWindInterstitialAdListener(windListener);
        // The bid response is used only for server-to-server bidding and only when it is
        // non-empty; otherwise a plain load is requested.
        if (isS2SBidding() && !TextUtils.isEmpty(bidResponse)) {
            windAd.loadAd(bidResponse);
        } else {
            windAd.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first, then the SDK ad is destroyed.
        super.onDestroy();
        if (windAd != null) {
            windAd.destroy();
        }
        windListener = null;
    }

    @Override
    protected void showAd(Activity activity) {
        try {
            // When the ad is not ready nothing happens; only an exception thrown while showing
            // leads to onShowFailed.
            if (windAd != null && windAd.isReady()) {
                windAd.setWindInterstitialAdListener(windListener);
                // Shows the ad with an empty options map.
                windAd.show(new HashMap<String, String>());
            }
        } catch (Exception e) {
            onShowFailed(e.getMessage());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reported as full-screen video, and isVideoAd agrees.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }
}
