/*
 * Loads and shows a KsAdSDK full-screen video ad as a bidding loader. loadAd hands the request to
 * runIfSdkReady. The first ad of a successful result is kept in fullScreenVideoAd and announced
 * through adListener.onAdLoaded, while errors and empty results mark the load failed and report
 * it. showAd then plays the stored ad and maps the SDK's interaction callbacks onto adListener
 * events, and getAdInfo reads the ad's internal AdInfo by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenAd extends BiddingFeedAdLoader {

    /**
     * Set only by a successful load; showAd does nothing while it is null, and getAdInfo reads
     * through it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildAdScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // Failure is both marked on the loader and reported, with the code and message
                // joined into one string.
                markLoadFailed();
                reportLoadFailure(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // A null list, an empty list or a null first element all count as a failed load,
                // so onAdLoaded fires only with a usable ad.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    markLoadFailed();
                    reportLoadFailure(StringDecoder.decode(""));
                    return;
                }
                fullScreenVideoAd = list.get(0);
                // The loaded ad's media extra info goes to applyPlacementRequestId before the
                // listener hears of the load.
                applyPlacementRequestId(fullScreenVideoAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void loadAd() {
        // loadFullScreenAd is passed to runIfSdkReady as a callback instead of being called here
        // directly.
        runIfSdkReady(() -> loadFullScreenAd());
    }

    @Override
    protected void showAd(Activity activity) {
        // Showing needs a loaded ad that isAdEnable still accepts and a non-null activity;
        // otherwise the call returns with no listener event.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();//指定在全屏视频页播放竖屏的视频广告
            // The interaction listener is attached right before playback, so events from this show
            // reach adListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                // Dismissal reports onRewardFinish before onAdClosed, the same pair the reward
                // video loader sends on close.
                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }


            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a declared field of the ad's concrete class and casts it to AdInfo; this throws if
        // fullScreenVideoAd is null, the field is missing or the cast fails.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(fullScreenVideoAd);
        return adInfo;
    }

    @Override
    public boolean isBiddingRequest() {
        // Marks this loader as taking part in bidding.
        return true;
    }

    @Override
    protected boolean isVideoAd() {
        return true;
    }
}
