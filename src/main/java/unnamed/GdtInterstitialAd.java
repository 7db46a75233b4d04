package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.PositionStrategy;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstitialAd extends BiddingAdLoader{

    private UnifiedInterstitialAD interstitialAd;


    public GdtInterstitialAd(Context context, AdRequestContext adAggregationContext, PositionConfigBean.PositionConfigItem item, PositionStrategy positionStrategy, AdLoadListener listener, String sourceId) {
        super(context, adAggregationContext, item, positionStrategy, listener, sourceId);
    }


    @Override
    protected void loadAd() {
        if (getActivity() == null) {
            String msg = StringFog.decrypt("");
            LogUtils.logi(tag, msg);
            resetLoadState();
            reportLoadFailure(msg);
            if (AdCoreContext.getInstance().isDebugMode()) {
                Toast.makeText(context, StringFog.decrypt("") + adSlotId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringFog.decrypt(""));
                notifyPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setPlacementRequest(interstitialAd.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringFog.decrypt("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null, StringFog.decrypt(""
                        ) + (adError == null ? "" : StringFog.decrypt("") + adError.getErrorMsg()
                        + StringFog.decrypt("") + adError.getErrorCode()));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringFog.decrypt(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringFog.decrypt(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                sendReportUrl("", 0, 3);
                LogUtils.logi(null, StringFog.decrypt("") + adError.getErrorMsg());
                resetLoadState();
                reportLoadFailure(adError.getErrorCode() + StringFog.decrypt("") + adError.getErrorMsg());

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringFog.decrypt(""));
            }

            @Override
            public void onADExposure() {

                LogUtils.logi(null, StringFog.decrypt(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }


            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringFog.decrypt(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringFog.decrypt(""));

                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        Activity activity = getActivity();
        if(TextUtils.isEmpty(extraData)) {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, listener,null,extraData);
        }
        interstitialAd.loadFullScreenAD();

    }




    @Override
    protected void sendReport(String result, int priceRaw) {
        if (interstitialAd != null) {
            LogUtils.logd(tag, StringFog.decrypt("") +getItemConfig().getSourceType() + StringFog.decrypt("")
                    + placementId + StringFog.decrypt("") + result + StringFog.decrypt("") + priceRaw);
            interstitialAd.sendLossNotification(priceRaw, 1, result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void onAdReady() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected JSONObject getRawJson() throws Throwable {
        Object adObject = interstitialAd;
        Object loaderClass = ReflectionUtils.getFieldValue(adObject, adObject.getClass().getSuperclass().getSuperclass(), StringFog.decrypt(""));
        Object adData = ReflectionUtils.getFieldValue(loaderClass, loaderClass.getClass(), StringFog.decrypt(""));
        Object p = ReflectionUtils.getFieldValue(adData, adData.getClass(), StringFog.decrypt(""));
        Object s = ReflectionUtils.getFieldValue(p, p.getClass(), StringFog.decrypt(""));
        JSONObject jsonObject = (JSONObject) ReflectionUtils.getFieldValue(s, s.getClass().getSuperclass(), StringFog.decrypt(""));
        return jsonObject;
    }

    @Override
    protected void showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }

}
