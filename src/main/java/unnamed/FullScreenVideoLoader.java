/*
 * Loads and shows a full-screen video ad through the TTAdNative API. loadAd builds an AdSlot and
 * requests the ad. On success it keeps the ad and an interaction listener that forwards show,
 * click, close, completion and skip events to the AdListener and AdPlayTracker. showAd attaches
 * both listeners again and plays the ad in the given activity, and getBidAdUnitId asks the SDK for
 * a bidding token built from the same slot.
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

public class FullScreenVideoLoader extends BaseCsjAdLoader {

    /**
     * fullScreenAd and interactionListener stay null until onFullScreenVideoAdLoad runs, so showAd
     * does nothing before then.
     */
    private TTFullScreenVideoAd fullScreenAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                                 AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest,positionConfig,adListener,adParams,sceneAdId);
    }
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
    /**
     * Vertical orientation, deep-link support and a 500 by 500 express size are fixed. A non-empty
     * bidAdm is attached with withBid, and applyRitAndSeq adds its fields just before build.
     */
    private AdSlot buildFullScreenAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true);
        //横屏还是竖屏
        builder.setOrientation(TTAdConstant.VERTICAL);
        if(!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }
        applyRitAndSeq(builder);
        return builder.build();
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildFullScreenAdSlot();

        createTtAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A load error logs the scene, the position and the SDK code, marks the load
                // failed, and reports the code and message joined by a decoded separator.
                LogUtils.loge(logTag, this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                markLoadFailed();
                reportLoadFailure(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, this.toString() + StringDecoder.decode("") );
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }


            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Request ids are read from the ad's media extra info before the listeners are
                // wired, and onAdLoaded is sent only after the interaction listener is attached.
                LogUtils.logi(logTag,  this.toString() +StringDecoder.decode("") + sceneAdId +StringDecoder.decode("") + positionId) ;
                fullScreenAd = ad;
                applyRequestIds(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoLoader.this));
                //设置广告互动监听回调
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Each show is recorded in AdPlayTracker with the position's cpm, or with
                        // an empty string when there is no position config.
                        LogUtils.logi(logTag, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        if(positionConfig != null) {
                            String cpm = positionConfig.getCpm() ;
                            AdPlayTracker.getInstance(context).recordShow(cpm);
                        }else {
                            AdPlayTracker.getInstance(context).recordShow("") ;
                        }


                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭回调
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        // Close reports onRewardFinish before onAdClosed, so listeners see the
                        // reward end first.
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        //广告视频播放完成回调
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion is recorded in AdPlayTracker even when there is no listener.
                        AdPlayTracker.getInstance(context).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        //广告视频跳过回调
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });

    }
    @Override
    protected boolean isVideoAd() {
        return true ;
    }


    /**
     * The listeners are set again on each show; a null ad or a null activity skips the show
     * without any callback.
     */
    @Override
    protected void showAd(Activity activity) {
        if(fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoLoader.this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity,  TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

        }
    }
    @Override
    protected String getBidAdUnitId() {
        // The token comes from the same slot builder as loadAd, including any bidAdm present at
        // that moment; the boolean and numeric arguments go to the SDK as given.
        return TTAdSdk.getAdManager().getBiddingToken(buildFullScreenAdSlot(), true, 8);
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reads two nested fields from the ad by reflection, then calls a method on the inner
        // object and returns its JSONObject. A missing member or a null anywhere in the chain
        // surfaces as a Throwable to the caller.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get()).method(StringDecoder.decode("")).get();
    }
}
