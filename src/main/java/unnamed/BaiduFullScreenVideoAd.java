/*
 * Loads and shows a Baidu full-screen video ad for one ad position and forwards the Baidu SDK's
 * callbacks to the shared AdListener. loadAd creates and starts the SDK ad and stores it in
 * fullScreenAd, which showAd, getAdInfo and onLoaderBegin then use. The listener learns of a load
 * only when the video download finishes. Under server-to-server bidding, the eCPM level becomes
 * the loader's price at that point. Bid results go back to Baidu: a win when the ad is shown, and
 * a loss when onLoaderBegin runs after an ad was created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

/**
 * 百度全屏视频广告
 */
public class BaiduFullScreenVideoAd extends AdLoader {

    /**
     * Null until loadAd runs; the other overrides read it afterwards.
     */
    private FullScreenVideoAd fullScreenAd;

    public BaiduFullScreenVideoAd(Context context,
                           AdRequestContext adRequest,
                           PositionConfigBean.PositionConfigItem positionConfig,
                           AdListener adListener,
                           AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams,sceneAdId);
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the SDK ad by reflection, then a private field of that value,
        // and returns the inner object.
        Object baiduLoader = ReflectUtils.reflect(fullScreenAd).field(StringDecoder.decode("")).get();
        Object interstitial = ReflectUtils.reflect(baiduLoader).field(StringDecoder.decode("")).get();
        return interstitial;
    }


    @Override
    protected void onLoaderBegin(AdLoader adLoader) {
        super.onLoaderBegin(adLoader);

        // An ad that loadAd already created is told it lost the bid; the reason and the info come
        // from the base class, and the info is built from the loader passed in.
        if(fullScreenAd != null){
            String biddingID = getBiddingFailReason();
            HashMap winInfo = getBiddingFailInfo(adLoader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + biddingID+StringDecoder.decode("")+winInfo.toString());
            fullScreenAd.biddingFail(biddingID,winInfo);

        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Ignores the activity argument; loadAd must have run first, since fullScreenAd is used
        // without a null check.
        fullScreenAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAd() {
        fullScreenAd = new FullScreenVideoAd(appContext, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // The failure is reported with the SDK's reason before the loader is marked failed.
            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(logTag, StringDecoder.decode("")+reason);
                reportLoadFailure(reason);
                markLoadFailed();
            }

            // Only logs: the listener hears of a load in onVideoDownloadSuccess, once the video is
            // downloaded.
            @Override
            public void onAdLoaded() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Under server-to-server bidding, a shown ad confirms the bid win to Baidu at its
                // own eCPM level.
                if (fullScreenAd != null && isS2SBidding()) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType()
                            + StringDecoder.decode("") + positionId
                            + StringDecoder.decode("") + fullScreenAd.getECPMLevel());
                    fullScreenAd.biddingSuccess(fullScreenAd.getECPMLevel());
                }

            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            // A failed video download counts as a load failure, even after onAdLoaded has fired.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                reportLoadFailure(StringDecoder.decode(""));
                markLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));

                // The price is set before the listener is told the ad loaded, so a listener that
                // reads it sees the parsed eCPM.
                if (isS2SBidding()) {
                    double bidPrice = parseEcpm(fullScreenAd.getECPMLevel());
                    setEcpmPrice(bidPrice);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        }, false);

        // Default request parameters and the app SID from AdCoreContext must be set before load
        // starts the request.
        fullScreenAd.setRequestParameters(new RequestParameters.Builder().build());
        fullScreenAd.setAppSid(AdCoreContext.getInstance().getBaiduAppSid());
        fullScreenAd.load();

    }
}
