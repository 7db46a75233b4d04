/*
 * Loads one rewarded video through KsAdSDK once the SDK is ready and keeps the first ad returned.
 * On show it attaches an interaction listener that turns SDK events into calls on the shared
 * AdListener. A monitor keyed by monitorId starts just before playback and stops at play start or
 * play error, and its result is written to statisticsAdBean. getAdInfo reads a private field of
 * the SDK ad object by reflection. The loader always reports itself as a video ad and as a bidding
 * request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.ExtendedAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KsRewardVideoAdLoader extends BiddingFeedAdLoader {
    private KsRewardVideoAd rewardVideoAd;
    private String monitorId;
    private ArrayList<String> resourceIds;
    public KsRewardVideoAdLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        // Joins a fixed prefix, the position type and this object's hashCode, so loaders for the
        // same position type get separate keys unless their hash codes coincide.
        monitorId = StringDecoder.decode("") + positionConfig.getAdPositionType() + hashCode();
        resourceIds = new ArrayList<>();
        // The only resource id, handed to startMonitor in showAd.
        resourceIds.add(StringDecoder.decode(""));
    }

    @Override
    protected void loadAd() {
        // Loading waits for SDK readiness through runIfSdkReady from the base loader.
        runIfSdkReady(this::loadRewardAd);
    }

    private void loadRewardAd() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildAdScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                markLoadFailed();
                reportLoadFailure(code + StringDecoder.decode("") + msg);
            }

            // Left empty; only onRewardVideoAdLoad handles the result.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // Only the first ad of the list is used; a null list, an empty list or a null
                // first entry counts as a load failure.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    rewardVideoAd = adList.get(0);
                    // The request id from the ad's media extra info is applied before listeners
                    // are told the ad loaded.
                    applyPlacementRequestId(rewardVideoAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    markLoadFailed();
                    reportLoadFailure(StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * Throws if no ad has loaded, because rewardVideoAd is null, or if the named field is absent;
     * the Throwable goes to the caller.
     */
    @Override
    protected Object getAdInfo() throws Throwable {
        Class<?> cls = rewardVideoAd.getClass();
        Field field = cls.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(rewardVideoAd);
        return adInfo;
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }

    @Override
    protected void showAd(Activity activity) {
        // Does nothing when no ad is loaded, the SDK reports the ad as not enabled, or activity is
        // null; no failure callback is sent in that case.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && activity != null) {

            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        // The click-sameness flag from AdActionControl is stored on the statistics
                        // bean before the click is forwarded.
                        statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int rewardType) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + rewardType);
                    // Only reward type 1 becomes an extra-reward callback, and only for an
                    // ExtendedAdListener; other types are just logged.
                    if (rewardType == 1) {
                        if (adListener != null && adListener instanceof ExtendedAdListener) {
                            ((ExtendedAdListener) adListener).onAdExtraReward(new ExtraRewardInfo());
                        }
                    } else {
                        LogUtils.logw(logTag,
                                StringDecoder.decode("") + rewardType +
                                StringDecoder.decode(""));
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        statisticsAdBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                        // Dismissal is reported as reward finish followed by close, in that order.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    // Stops the monitor started in showAd, so a failed playback does not leave it
                    // running.
                    AdActionControl.getInstance().stopMonitor(monitorId);
                    LogUtils.logi(logTag, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                    onShowFailed(what + StringDecoder.decode("") + extra);
                    // Both the base onShowFailed and the listener notification run; the
                    // notification passes what as the error code.
                    notifyShowFailed(what, StringDecoder.decode("") + extra);

                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    // The result of stopping the monitor is saved as showWithView.
                    boolean showWithView = AdActionControl.getInstance().stopMonitor(monitorId);
                    statisticsAdBean.setIsShowWithView(showWithView);
                    // The boolean from saveResuourceId for this placement request id is stored as
                    // isSameResource.
                    boolean isSameResource = AdActionControl.getInstance().saveResuourceId(StringDecoder.decode(""), statisticsAdBean.getPlacementRequestId());
                    statisticsAdBean.setIsSameResource(isSameResource);
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onRewardStepVerify(int remainTime, int currentReward) {

                }

                @Override
                public void onRewardVerify() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onStimulateSuccess();
                    }
                }
            });
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            if (volumeMode != 0) { // 0 保持默认，1 关闭声音，其他值开启声音
                playConfig.setVideoSoundEnable(volumeMode != 1);
            }
            // Monitoring starts right before showRewardVideoAd, so that onVideoPlayStart or
            // onVideoPlayError can stop it.
            AdActionControl.getInstance().startMonitor(monitorId, resourceIds);
            rewardVideoAd.showRewardVideoAd(activity, playConfig);
        }

    }


    /**
     * An ExtendedAdListener receives an ErrorInfo with the code and message; a plain AdListener
     * gets the no-argument callback.
     */
    protected void notifyShowFailed(int what, String msg) {
        if (adListener != null) {
            if (adListener instanceof ExtendedAdListener) {
                ((ExtendedAdListener) adListener).onAdShowFailed(new ErrorInfo(what, msg));
            }else {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    public boolean isBiddingRequest() {
        return true;
    }
}
