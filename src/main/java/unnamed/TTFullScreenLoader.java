/*
 * Loads and shows a TTAdSdk full-screen video ad. loadAd builds an AdSlot and requests the video.
 * On success it stores the ad, creates one interaction listener that forwards show, click, close,
 * completion and skip events to adListener, and then reports onAdLoaded. showAd reuses the stored
 * ad and listener, so it does nothing until a load has succeeded. The same slot builder produces
 * the bidding token, and getAdInfo reads the ad's metadata by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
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

public class TTFullScreenLoader extends BaseCsjAdLoader {
    /**
     * Set only by a successful load; showAd does nothing while it is null.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TTFullScreenLoader(Context context, AdRequestContext adRequest,
                              PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                              AdWorkerParams adParams,
                              String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    /**
     * Shared by loadAd and getBidAdUnitId, so the bidding token and the real request describe the
     * same slot. A non-empty bidAdm is attached to the slot.
     */
    private AdSlot buildFullScreenAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500f, 500f)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyRitAndSeq(builder);
        AdSlot adSlot = builder.build();
        return adSlot;
    }

    @Override
    protected void loadAd() {
        //step3:创建全屏视频广告请求参数AdSlot
        AdSlot adSlot = buildFullScreenAdSlot();

        TTAdNative ttAdNative =  createTtAdNative( );
        //step4:请求全屏视频广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId
                        + StringDecoder.decode("") + code + StringDecoder.decode("")  + message);
                // The failure is marked before code and message are reported.
                markLoadFailed();
                reportLoadFailure(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(logTag, toString() + StringDecoder.decode("")  + sceneAdId + StringDecoder.decode("") + positionId);
                fullScreenVideoAd = ad;
                // Request ids are taken from the ad's media extra info before any interaction
                // callback can fire.
                applyRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(TTFullScreenLoader.this));
                // Kept in a field so showAd can attach the same listener again.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("")  + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Records the show against the request id, or against an empty id when
                        // there is no request context.
                        AdPlayTracker.getInstance(context).recordShow(adRequest==null? "":adRequest.getRequestId());
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode("") );
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecoder.decode("") );
                        if (adListener != null) {
                            // Every close also reports onRewardFinish, whether the video was
                            // completed or skipped.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecoder.decode("") );
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion is recorded even when no listener is attached.
                        AdPlayTracker.getInstance(context).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode("") );
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // The listeners are attached before onAdLoaded, so a show started from that
                // callback finds them in place.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, toString() + StringDecoder.decode("") );
            }

            // This variant receives the ad but does nothing; only the no-argument variant logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    protected String getBidAdUnitId() {
        // Builds a fresh slot for the token, so it includes whatever bidAdm holds at the time of
        // the call.
        return TTAdSdk.getAdManager().getBiddingToken(buildFullScreenAdSlot(), true, 8);
    }

    @Override
    protected void showAd(Activity activity) {
        if (fullScreenVideoAd != null && activity != null) {
            //step5:在获取到广告后展示
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(TTFullScreenLoader.this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    // Reads the ad's metadata through two nested fields and a method, by reflection.
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Field and method names come from decoded constants; a missing member or a null step
        // throws, and the method declares Throwable, so callers must handle it.
        Object root = ReflectUtils.reflect(fullScreenVideoAd).field(StringDecoder.decode("")).get();
        Object ad = ReflectUtils.reflect(root).field(StringDecoder.decode("")) .get();
        JSONObject ext = (JSONObject)(ReflectUtils.reflect(ad).method(StringDecoder.decode("")).get());
        return ext;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reported as a reward-video source, which matches isRewardEnabled returning true below.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isRewardEnabled() {
        return true;
    }

}
