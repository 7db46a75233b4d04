/*
 * Loads and shows one full-screen video ad from KsAdSDK as a bidding ad loader. loadAd waits for
 * the SDK through runIfSdkReady and then requests an ad. On success the first returned ad is kept,
 * its eCPM becomes the bid price and the listener receives onAdLoaded; an error or an empty list
 * marks the load failed and reports the failure. showAd plays the kept ad and maps the SDK's
 * playback callbacks onto the shared AdListener, and getAdInfo reads the ad's internal AdInfo by
 * reflection.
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
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoAdapter extends BiddingFeedAdLoader {

    /**
     * Set only by a successful load; showAd and getAdInfo both work on this instance.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenVideoAdapter(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String  sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }


    private void loadFullScreenVideo() {
        // The scene comes from buildAdScene in the parent loader, and results arrive on the
        // anonymous listener below.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildAdScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //广告请求失败
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // On the failure path markLoadFailed runs before reportLoadFailure, and the report
                // text joins the SDK code and message.
                KsFullScreenVideoAdapter.this.markLoadFailed();
                KsFullScreenVideoAdapter.this.reportLoadFailure(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                //广告请求成功
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    KsFullScreenVideoAdapter.this.markLoadFailed();
                    KsFullScreenVideoAdapter.this.reportLoadFailure(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is used; any others in the list are ignored.
                KsFullScreenVideoAdapter.this.fullScreenVideoAd = list.get(0);
                KsFullScreenVideoAdapter.this.applyPlacementRequestId(fullScreenVideoAd.getMediaExtraInfo());
                // A non-positive eCPM leaves the price unset; otherwise it is divided by 100, so
                // an eCPM of 1500 gives a price of 15.0.
                if(KsFullScreenVideoAdapter.this.fullScreenVideoAd.getECPM() > 0){
                    KsFullScreenVideoAdapter.this.setEcpmPrice(KsFullScreenVideoAdapter.this.fullScreenVideoAd.getECPM()/100.0);
                }
                if(KsFullScreenVideoAdapter.this.adListener!= null){
                    KsFullScreenVideoAdapter.this.adListener.onAdLoaded();
                }
            }

            // Left empty, so loading is reported from onFullScreenVideoAdLoad only.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    protected void loadAd() {
        runIfSdkReady(this::loadFullScreenVideo);
    }

    @Override
    protected void showAd(Activity activity) {
        // Nothing happens and no listener callback fires when no ad was loaded, when the SDK
        // reports the ad as no longer enabled, or when activity is null.
        if(fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()){
            if(activity != null){
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(KsFullScreenVideoAdapter.this.adListener != null){
                            KsFullScreenVideoAdapter.this.adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(KsFullScreenVideoAdapter.this.adListener != null){
                            // Closing the page reports the reward as finished before it reports
                            // the close, whether or not the video played to the end.
                            KsFullScreenVideoAdapter.this.adListener.onRewardFinish();
                            KsFullScreenVideoAdapter.this.adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(KsFullScreenVideoAdapter.this.adListener != null){
                            KsFullScreenVideoAdapter.this.adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(KsFullScreenVideoAdapter.this.adListener != null){
                            KsFullScreenVideoAdapter.this.adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        // Playback errors are only logged; the listener is not told about them.
                        LogUtils.logi(logTag, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if(KsFullScreenVideoAdapter.this.adListener != null){
                            // The start of playback is what the listener receives as the ad being
                            // shown.
                            KsFullScreenVideoAdapter.this.adListener.onAdShowed();
                        }
                    }
                });
                // Forces portrait playback.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                // A volumeMode of 0 keeps the SDK's default sound setting, 1 turns sound off, and
                // any other value turns it on.
                if(volumeMode != 0){
                    config.setVideoSoundEnable(volumeMode != 1);
                }
                fullScreenVideoAd.showFullScreenVideoAd(activity, config);
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdInfo() throws Throwable{
        // Reads a private field of the SDK ad object by its declared name. A missing field throws
        // NoSuchFieldException, and calling this before a load throws NullPointerException.
        Field fieldAdInfo = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        fieldAdInfo.setAccessible(true);
        return (AdInfo)fieldAdInfo.get(fullScreenVideoAd);
    }

    @Override
    public boolean isBiddingRequest(){
        // Always true, whatever the position configuration.
        return true;
    }
}
