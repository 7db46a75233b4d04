/*
 * Loads a full-screen video ad through the TTAdNative from createTtAdNative. It keeps the loaded
 * ad plus one interaction listener, built in the load callback, that forwards shows, clicks,
 * closes, completion and skips to the AdListener and records show and completion in AdPlayTracker.
 * showAd attaches a download listener and the saved interaction listener again, then displays the
 * ad with the GAME_GIFT_BONUS scene. getAdInfo pulls a JSONObject out of the ad through two
 * reflected fields and a reflected method. getBidAdUnitId asks the ad manager for a bidding token
 * for the same kind of slot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.AdPlayTracker;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class TtFullScreenVideoAdLoader extends BaseCsjAdLoader {

    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Created in onFullScreenVideoAdLoad and reused by showAd; it stays null until a load
     * succeeds.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    public TtFullScreenVideoAdLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        TTAdNative mTTAdNative = createTtAdNative();
        mTTAdNative.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // toString() here belongs to the anonymous listener, not to the loader.
                LogUtils.loge(logTag, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                markLoadFailed();
                reportLoadFailure(code + StringDecoder.decode("") + message);
            }



            // Only logs; the ad itself is handled in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(logTag, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                fullScreenVideoAd = ttFullScreenVideoAd;
                // Request ids from the media extra info are applied before listeners learn of the
                // load.
                applyRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                // The download listener is tied to the loader itself through
                // TtFullScreenVideoAdLoader.this, not to the anonymous callback.
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(TtFullScreenVideoAdLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag,
                                StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // The source id comes from adRequest when one is present; otherwise an
                        // empty string is recorded.
                        AdPlayTracker.getInstance(appContext).recordShow(adRequest != null ? adRequest.getSourceId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));

                        if (adListener != null) {
                            // Close is reported as reward finish first, then close.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        AdPlayTracker.getInstance(appContext).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // The base loader treats this loader as an INTERACTION source.
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void showAd(Activity activity) {
        if (fullScreenVideoAd != null && activity != null) {
            // Listeners are set again right before display; showAd does nothing without a loaded
            // ad or an activity.
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));

            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Each reflect call works on the previous result: field, then field, then method. It
        // throws if no ad is loaded or any member is absent.
        return (JSONObject) ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenVideoAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get())
                .method(StringDecoder.decode("")).get();
    }

    @Override
    protected boolean isVideoAd() {
        // Returns false, so the base loader does not treat this full-screen video as a video ad.
        return false;
    }

    @Override
    protected String getBidAdUnitId() {
        // Builds a fresh slot with buildAdSlot, the same builder that loadAd uses, and passes true
        // and 8 to getBiddingToken.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }
}
