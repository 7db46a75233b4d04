package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.n;
import com.telmeno.core.adcore.core.p;
import com.telmeno.core.adcore.core.t;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

/**
 * 百度全屏视频广告
 */
public class BaiduFullScreenVideoAd extends BaseAdLoader {

    private FullScreenVideoAd fullScreenAd;

    public BaiduFullScreenVideoAd(Context context,
                           AdRequestContext requestContext,
                           PositionConfigBean.PositionConfigItem item,
                           p aliSdkAdConfig,
                           n listener, String adRequestId) {
        super(context, requestContext, item, aliSdkAdConfig, listener,adRequestId);
    }

    @Override
    protected Object getRawAdObject() throws Throwable {
        Object baiduLoader = ReflectUtils.reflect(fullScreenAd).field(StringDecoder.decode("")).get();
        Object interstitial = ReflectUtils.reflect(baiduLoader).field(StringDecoder.decode("")).get();
        return interstitial;
    }


    @Override
    protected void notifyBiddingFail(AdLoader adLoader) {
        super.notifyBiddingFail(adLoader);

        if(fullScreenAd != null){
            String biddingID = getBiddingId();
            HashMap winInfo = buildWinInfo(adLoader);
            LogUtils.logd(TAG, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + biddingID+StringDecoder.decode("")+winInfo.toString());
            fullScreenAd.biddingFail(biddingID,winInfo);

        }
    }

    @Override
    protected void showAd(Activity activity) {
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
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(TAG, StringDecoder.decode("")+reason);
                recordFailMessage(reason);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                if (fullScreenAd != null ) {
                    LogUtils.logd(TAG, StringDecoder.decode("") + getSource().getSourceType()
                            + StringDecoder.decode("") + positionId
                            + StringDecoder.decode("") + fullScreenAd.getECPMLevel());
                    fullScreenAd.biddingSuccess(fullScreenAd.getECPMLevel());
                }

            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(TAG, StringDecoder.decode(""));
                recordFailMessage(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(TAG, StringDecoder.decode(""));

                if (isBidding()) {
                    double bidPrice = parseEcpm(fullScreenAd.getECPMLevel());
                    setBidPrice(bidPrice);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        }, false);

        fullScreenAd.setRequestParameters(newRequestParametersBuilder().build());
        fullScreenAd.setAppSid(t.K().H());
        fullScreenAd.load();

    }
}
