/*
 * Loads one splash-screen ad through the ad SDK's load manager and later places its view into the
 * container held by the worker params. loadAd waits for the SDK through runIfSdkReady. The load
 * callback stores the ad in splashAd before telling the listener, so showAd and getAdInfo only
 * have an ad to work with after a successful load. SDK show, click, skip and end events are
 * forwarded to the AdListener. getAdInfo reads the loaded ad's first AdInfo by reflection, and the
 * holder always reports itself as a bidding request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;

public class KsSplashAdHolder extends BiddingFeedAdLoader {
    /**
     * Set only by a non-null load result; it stays null after an error, which makes showAd return
     * without doing anything.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAdHolder(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        // The load is deferred until the SDK is ready; loadSplashAd is passed as a method
        // reference rather than called here.
        runIfSdkReady(this::loadSplashAd);
    }

    private void loadSplashAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        KsScene.Builder builder = buildAdScene();
        KsScene scene = builder.build();
        // One listener per load; each path either marks failure and reports it, or stores the ad
        // and signals load success.
        KsLoadManager.SplashScreenAdListener ksNativeAdListener = new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // Failure is marked before it is reported, and the reported reason joins the SDK
                // error code and message into one string.
                markLoadFailed();
                reportLoadFailure(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(logTag, StringDecoder.decode("") + ksSplashScreenAd) ;
                // A null ad is treated the same as a load error, so the listener never gets
                // onAdLoaded without an ad stored.
                if (ksSplashScreenAd == null) {
                    markLoadFailed();
                    reportLoadFailure(StringDecoder.decode(""));
                } else {
                    // The field is set before onAdLoaded fires, because showAd and getAdInfo both
                    // read it.
                    splashAd = ksSplashScreenAd;
                    // The ad's media extra info goes to applyPlacementRequestId before the
                    // listener hears of the load.
                    applyPlacementRequestId(splashAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        };
        loadManager.loadSplashScreenAd(scene, ksNativeAdListener);
    }

    @Override
    protected void showAd(Activity activity) {
        // Both guards return without any listener callback, so a missing ad or container produces
        // neither a show nor a failure event.
        if (splashAd == null) return;
        if (adParams == null || adParams.getContainer() == null) return;
        addSplashView(activity, adParams.getContainer());

    }

    private void addSplashView(Activity activity, ViewGroup containerHolder) {
        // Maps SDK display events to AdListener calls; the three download-tips dialog events are
        // ignored.
        KsSplashScreenAd.SplashScreenAdInteractionListener splashInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.logi(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                // A show error goes to onShowFailed with code and extra joined, then to the
                // listener as a show failure.
                onShowFailed(code + StringDecoder.decode("") + extra);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            // Skipping is reported as a close, the same as onAdShowEnd, so the listener cannot
            // tell the two apart.
            @Override
            public void onSkippedAd() {
                LogUtils.logi(logTag,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        };
        // The SDK builds the view for this activity; if it returns null, nothing is added and no
        // listener event fires.
        View splashView = splashAd.getView(activity, splashInteractionListener);
        if (splashView != null) {
            containerHolder.addView(splashView);
        }
    }


    /**
     * Needs a loaded ad: with splashAd null the first line throws, and a missing field throws
     * NoSuchFieldException, both escaping through throws Throwable.
     */
    @Override
    protected Object getAdInfo() throws Throwable {
        // The ad template is only reachable through a private field of the SDK's splash ad
        Field adTemplateField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(splashAd);
        // Only the first AdInfo of the template is returned; a null template or an empty list
        // yields null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    @Override
    public boolean isBiddingRequest() {
        return true;
    }
}
