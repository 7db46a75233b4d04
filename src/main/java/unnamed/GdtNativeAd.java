/*
 * Loads one native unified ad for a position, optionally from a bid response, and feeds its eCPM
 * into the bidding loader. The loaded ad data then drives win and loss notifications, showing,
 * resume and destroy, and the app disclosure fields for one view style. Showing and reporting do
 * nothing useful before a load succeeds, since each step is skipped while no ad data is held.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeAd extends BiddingAdLoader {
    /**
     * Set only in onADLoaded; null until a load succeeds, and every use except getAdInfo checks
     * for that.
     */
    private NativeUnifiedADData nativeData;

    public GdtNativeAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    @Override
    public boolean isClickEnabled() {
        return true;
    }

    @Override
    protected void loadAd() {
        NativeUnifiedAD adManager;
        // On success only the first ad is kept: its price and extra info are reported, it is
        // wrapped, the loader is flagged loaded and the listener is told.
        NativeADUnifiedListener nativeAdListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adLists) {
                // A null or empty list counts as a load failure but skips the no-ad report below.
                if (adLists == null || adLists.isEmpty()) {
                    markLoadFailed();
                    return;
                }
                nativeData = adLists.get(0);
                notifyPrice(nativeData.getECPM(), nativeData.getECPMLevel());
                setPlacementRequest(nativeData.getExtraInfo());
                nativeAdWrapper = new NativeAdWrapper(nativeData, adParams, getSource().getSourceType(), positionId, adListener);
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                sendReportUrl("", 0, 3);
                LogUtils.loge(logTag, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError
                        .getErrorMsg());
                markLoadFailed();
                reportLoadFailure(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };
        // Without a bid response a plain request is made; otherwise the bid response is passed to
        // the SDK constructor.
        if (TextUtils.isEmpty(bidResponse)) {
            adManager = new NativeUnifiedAD(context, positionId, nativeAdListener);
        } else {
            adManager = new NativeUnifiedAD(context, positionId, nativeAdListener, bidResponse);
        }
        // Requests exactly one ad.
        adManager.loadData(1);
    }

    @Override
    protected void sendReport(String reportUrl, int winnerPrice) {
        if (nativeData != null) {
            String eCpm = getSource().getSourceType();
            LogUtils.logd(logTag, StringDecoder.decode("") + eCpm + StringDecoder.decode("") + positionId + StringDecoder
                    .decode("") + reportUrl + StringDecoder.decode("") + winnerPrice);
            nativeData.sendLossNotification(winnerPrice, 1, reportUrl);
        }
    }

    @Override
    protected void onAdReady() {
        if (nativeData != null) {
            nativeData.sendWinNotification(ownPrice);
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reads a JSON object through three reflective field reads, the last on adBean's
        // superclass; with no loaded ad, getClass on null throws.
        Object iBidding = nativeData;
        Object nativeUnifiedADDataImpl = ReflectionUtils.getFieldValue(iBidding, iBidding.getClass(), StringDecoder.decode(""));
        Object adBean = ReflectionUtils.getFieldValue(nativeUnifiedADDataImpl, nativeUnifiedADDataImpl.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionUtils.getFieldValue(adBean, adBean.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void showAd(Activity ctx) {
        if (nativeAdWrapper != null) {
            // The wrapper's listener is swapped for a ShowAdListener around adListener;
            // notifyShowReady runs even without a wrapper.
            nativeAdWrapper.setAdListener(new ShowAdListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        notifyShowReady();
    }

    public void fillMiitInfo(NativeAdStyle29View container) {
        // Fields are copied only when both the ad data and its MIIT info exist.
        if (nativeData != null && nativeData.getAppMiitInfo() != null) {
            container.setAppVersion(nativeData.getAppMiitInfo().getVersionName());
            container.setAuthorName(nativeData.getAppMiitInfo().getAuthorName());
            container.setPolicy(nativeData.getAppMiitInfo().getPrivacyAgreement());
            container.setPermissions(nativeData.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first, then the SDK ad data is released.
        super.onDestroy();
        if (nativeData != null) {
            nativeData.destroy();
        }
    }

    @Override
    protected void resumeAd() {
        super.resumeAd();
        if (nativeData != null) {
            nativeData.resume();
        }
    }

    @Override
    protected AdDataInfo wrapResponse(AdDataInfo adDataInfo) {
        // Only NativeAdStyle29View responses get the disclosure fields before the parent wraps
        // them.
        if (adDataInfo instanceof NativeAdStyle29View) {
            fillMiitInfo((NativeAdStyle29View) adDataInfo);
        }
        return super.wrapResponse(adDataInfo);
    }
}
