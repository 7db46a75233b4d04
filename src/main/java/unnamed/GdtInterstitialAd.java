/*
 * Loads and shows a full-screen interstitial ad through the SDK's UnifiedInterstitialAD and passes
 * its lifecycle events to the shared AdListener. loadAd needs an Activity; it builds one callback
 * object, creates the ad (passing bidResponse when there is one) and starts the load. The
 * callbacks mark success or failure, report the price, and forward the shown, clicked,
 * video-finished and closed events. The interstitialAd field is the state the other methods share:
 * showing, win and loss reports, and destruction all act on it, and they do nothing while it is
 * null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstitialAd extends BiddingAdLoader{

    /**
     * Replaced on each load that has an Activity, and null until the first one.
     */
    private UnifiedInterstitialAD interstitialAd;


    public GdtInterstitialAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }


    @Override
    protected void loadAd() {
        // Without an Activity the load fails at once, with no SDK call; debug builds also show a
        // toast with the position id and the message.
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(logTag, msg);
            markLoadFailed();
            reportLoadFailure(msg);
            if (AdCoreContext.isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // The price, its level and the extra info go to the base class before adLoaded is
                // set and onAdLoaded fires.
                notifyPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setPlacementRequest(interstitialAd.getExtraInfo());
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // Video callbacks are attached only after the ad arrives; of these, only
                // completion reaches the listener, as onVideoFinish.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // A null error logs only the prefix; otherwise its message and code are
                        // appended.
                        LogUtils.logi(null, StringDecoder.decode(""
                        ) + (adError == null ? "" : StringDecoder.decode("") + adError.getErrorMsg()
                        + StringDecoder.decode("") + adError.getErrorCode()));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                sendReportUrl("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                markLoadFailed();
                // The failure reason passed on is the SDK error code joined to its message.
                reportLoadFailure(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {

                LogUtils.logi(null, StringDecoder.decode(""));

                // Exposure, not opening, is what reports the ad as shown.
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }


            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    // Closing reports reward completion first and then the close itself.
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
        // A null or empty bidResponse selects the plain constructor; otherwise the bid response
        // goes to the SDK constructor along with a null argument.
        if(TextUtils.isEmpty(bidResponse)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener,null,bidResponse);
        }
        // Results arrive through the listener above, not as a return value.
        interstitialAd.loadFullScreenAD();

    }




    @Override
    protected void sendReport(String result, int priceRaw) {
        // Sends a loss notification with the raw price and the result string; before any ad exists
        // nothing is sent.
        if (interstitialAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") +getSource().getSourceType() + StringDecoder.decode("")
                    + positionId + StringDecoder.decode("") + result + StringDecoder.decode("") + priceRaw);
            interstitialAd.sendLossNotification(priceRaw, 1, result);
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the SDK ad is released if one was made.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void onAdReady() {
        if (interstitialAd != null) {
            // Tells the SDK this ad won, at ownPrice.
            interstitialAd.sendWinNotification(ownPrice);
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Walks a chain of five fields by reflection. The first is declared two classes above the
        // ad's own class, the next three on each object's own class, and the last on the
        // superclass of the fourth object; its value is cast to JSONObject. A null ad or a null
        // link makes the next getClass call throw, and any reflection failure escapes through the
        // declared Throwable.
        Object adObject = interstitialAd;
        Object loaderClass = ReflectionUtils.getFieldValue(adObject, adObject.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object adData = ReflectionUtils.getFieldValue(loaderClass, loaderClass.getClass(), StringDecoder.decode(""));
        Object p = ReflectionUtils.getFieldValue(adData, adData.getClass(), StringDecoder.decode(""));
        Object s = ReflectionUtils.getFieldValue(p, p.getClass(), StringDecoder.decode(""));
        JSONObject jsonObject = (JSONObject) ReflectionUtils.getFieldValue(s, s.getClass().getSuperclass(), StringDecoder.decode(""));
        return jsonObject;
    }

    @Override
    protected void showAd(Activity activity) {
        // Shows on the Activity passed in, which need not be the one used to load.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isBiddingSupported() {
        return true;
    }

}
