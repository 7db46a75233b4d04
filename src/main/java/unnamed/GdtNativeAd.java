package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdRequestListener;
import com.telmeno.core.adcore.core.AdStatsListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeAd extends BiddingAdLoader {
    private NativeUnifiedADData nativeData;

    public GdtNativeAd(Context context, AdRequestContext adRequestContext, PositionConfigBean.PositionConfigItem configItem, AdRequestListener adRequestListener, AdStatsListener aDCoreHomeStatsListener, String stringE) {
        super(context, adRequestContext, configItem, adRequestListener, aDCoreHomeStatsListener, stringE);
    }

    @Override
    public boolean isClickEnabled() {
        return true;
    }

    @Override
    protected void loadAd() {
        NativeUnifiedAD adManager;
        NativeADUnifiedListener nativeAdListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adLists) {
                if (adLists == null || adLists.isEmpty()) {
                    loadNext();
                    return;
                }
                nativeData = adLists.get(0);
                notifyPrice(nativeData.getECPM(), nativeData.getECPMLevel());
                setPlacementRequest(nativeData.getExtraInfo());
                nativeAd = new NativeAdWrapper(nativeData, statsListener, getSource().getSourceType(), positionId, adListener);
                isLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                sendReportUrl("", 0, 3);
                LogUtils.loge(logTag, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError
                        .getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };
        if (TextUtils.isEmpty(biddingToken)) {
            adManager = new NativeUnifiedAD(context, positionId, nativeAdListener);
        } else {
            adManager = new NativeUnifiedAD(context, positionId, nativeAdListener, biddingToken);
        }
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
            nativeData.sendWinNotification(winPrice);
        }
    }

    @Override
    protected JSONObject getRawAdJson() throws Throwable {
        Object iBidding = nativeData;
        Object nativeUnifiedADDataImpl = ReflectionUtils.getFieldValue(iBidding, iBidding.getClass(), StringDecoder.decode(""));
        Object adBean = ReflectionUtils.getFieldValue(nativeUnifiedADDataImpl, nativeUnifiedADDataImpl.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionUtils.getFieldValue(adBean, adBean.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void bindAdListener(Activity ctx) {
        if (nativeAd != null) {
            nativeAd.setAdListener(new ShowAdListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        notifyShowReady();
    }

    public void fillMiitInfo(NativeAdStyle29View container) {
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
    protected void destroyAd() {
        super.destroyAd();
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
    protected AdDataInfo wrapResponse(AdDataInfo adDataInfo2) {
        if (adDataInfo2 instanceof NativeAdStyle29View) {
            fillMiitInfo((NativeAdStyle29View) adDataInfo2);
        }
        return super.wrapResponse(adDataInfo2);
    }
}
