/*
 * Loads one Kuaishou native ad for a bidding feed slot and exposes it through a wrapper. loadAd
 * defers the request through runIfSdkReady. The callback then does one of two things: it keeps the
 * first ad, applies its request id, builds a KsNativeAdWrapper and signals onAdLoaded, or it marks
 * the load as failed and reports a reason. showAd draws nothing and only calls notifyShowReady,
 * and getAdInfo reads a private field of the ad reflectively.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsNativeAdProvider extends BiddingFeedAdLoader {
    /**
     * Null until a load succeeds; getAdInfo dereferences it, so it must be called only after
     * onNativeAdLoad has stored an ad.
     */
    private KsNativeAd ksNativeAd;

    public KsNativeAdProvider(Context context, AdRequestContext adRequest,
                              PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                              AdWorkerParams adParams,
                              String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams,
                sceneAdId);
    }

    private void loadNativeAd() {
        KsAdSDK.getLoadManager().loadNativeAd(buildAdScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                markLoadFailed();
                // The failure message joins the SDK error code and its message.
                reportLoadFailure(errorCode + StringDecoder.decode("") +errorMsg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> ksNativeAds) {

                // A null list, an empty list or a null first entry counts as a failure, just like
                // onError; only the first ad is ever used.
                if(ksNativeAds != null && !ksNativeAds.isEmpty() && ksNativeAds.get(0) != null) {
                    KsNativeAdProvider.this.ksNativeAd = ksNativeAds.get(0);
                    applyPlacementRequestId(ksNativeAd.getMediaExtraInfo());
                    nativeAdWrapper = new KsNativeAdWrapper(ksNativeAd, adListener);
                    if(adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    markLoadFailed();
                    reportLoadFailure(StringDecoder.decode(""));
                }

            }

        });
    }

    @Override
    protected void loadAd() {
        runIfSdkReady(this::loadNativeAd);
    }

    @Override
    protected void showAd(Activity activity) {
        notifyShowReady();
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // 通过反射读取广告信息
        Field mAdInfoField = ksNativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        mAdInfoField.setAccessible(true);
        // Any reflection error propagates to the caller through the throws clause, and so does the
        // NullPointerException from getClass when no ad has loaded.
        return (AdInfo) mAdInfoField.get(ksNativeAd);

    }
    @Override
    public boolean isBiddingRequest() {
        // Always true, so this loader is treated as a bidding request.
        return true;
    }


}
