/*
 * Loads one self-rendered feed ad through BaiduNativeManager and wraps it for display. loadAd
 * requests feed ads and keeps the first NativeResponse in a field. When S2S bidding is on, it
 * parses the response's ECPM level into the bidding price. It then picks a video or plain wrapper
 * by the response's style type and calls adListener.onAdLoaded. Later, onLoaderBegin reports a
 * bidding loss on that response, and the listener attached in showAd reports a bidding win when
 * the ad is shown. Both reports do nothing until a successful load has set nativeResponse.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.adsource.baidu.feed.nativead.data.BaiduNativeAdData;
import com.adsource.baidu.feed.nativead.data.BaiduVideoNativeAdData;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 百度自渲染广告
 */
public class BaiduFeedAdLoader extends AdLoader {

    /**
     * Created once in the constructor for positionId and reused by loadAd.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * First response of the last successful load; it stays null until then, which the null checks
     * in onLoaderBegin and in showAd's listener depend on.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader(Context context, AdRequestContext adRequest,
                             PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest,positionConfig, adListener, adParams, sceneAdId);
        // positionId is read only after super(...) returns, so the base constructor must have set
        // it.
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected Object getAdInfo() throws Throwable{
        // Reads a field of the loaded response by reflection; getAdInfo declares Throwable so
        // reflection failures pass to the caller.
        Object object  = ReflectUtils.reflect(nativeResponse)
                .field(StringDecoder.decode(""))
                .get();
        return object;
    }
    @Override
    protected void onLoaderBegin(AdLoader failLoader) {
        super.onLoaderBegin(failLoader);
        // Only a loader that already holds a response has a bid to report as lost; the reason and
        // the details map built from failLoader go to the SDK's biddingFail.
        if(nativeResponse != null) {
            String failType = getBiddingFailReason();
            HashMap data = getBiddingFailInfo(failLoader);
            LogUtils.logd(logTag, StringDecoder.decode("")+getSource().getSourceType()+StringDecoder.decode("") +positionId+StringDecoder.decode("")
                    + failType+ StringDecoder.decode("") +  data.toString());
            nativeResponse.biddingFail(failType,data);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // If no wrapper was built, no show listener is attached, but status and notifyShowReady
        // below still run.
        if(nativeAdWrapper !=null) {
            // Only the video wrapper is handed the Activity.
            if(nativeAdWrapper instanceof BaiduVideoNativeAdData) {
                ((BaiduVideoNativeAdData) nativeAdWrapper).setActivity(activity);
            }
            nativeAdWrapper.setAdListener(new ShowAdListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported at show time, not at load time, and only under S2S
                    // bidding; it echoes the same ECPM level string that set the price in loadAd.
                    if(isS2SBidding()){
                        if(nativeResponse != null){
                            String ecpm = nativeResponse.getECPMLevel();
                            LogUtils.logd(logTag, StringDecoder.decode("")+getSource().getSourceType()+StringDecoder.decode("") +positionId+StringDecoder.decode("")+ecpm);
                            nativeResponse.biddingSuccess(ecpm);
                        }

                    }
                }
            });
        }
        status = 2;
        notifyShowReady();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        RequestParameters parameters = new RequestParameters.Builder().build();
        // The app sid is read from the shared AdCoreContext on every load, so it must be
        // configured there before loadAd runs.
        baiduNativeManager.setAppSid(AdCoreContext.getInstance().getBaiduAppSid());
        baiduNativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // Only the first response is used; a null or empty list counts as a load failure.
                if (list != null && list.size() != 0) {
                    nativeResponse = list.get(0);
                    if(isS2SBidding()){
                        // parseEcpm turns the SDK's ECPM level string into the numeric price
                        // stored by setEcpmPrice.
                        double price = parseEcpm(nativeResponse.getECPMLevel()) ;
                        setEcpmPrice(price);
                    }

                    // Responses of style type 37 get the video wrapper, and a cast to
                    // XAdNativeResponse reaches preloadVideoMaterial; every other style gets the
                    // plain wrapper.
                    if(nativeResponse.getStyleType() == 37){
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        nativeAdWrapper = new BaiduVideoNativeAdData(context, nativeResponse, adListener);
                        ((XAdNativeResponse)nativeResponse).preloadVideoMaterial();
                    }else {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        nativeAdWrapper = new BaiduNativeAdData(nativeResponse, adListener);
                    }
                    // The wrapper is kept even when no listener is set.
                    if(adListener != null) {
                        adListener.onAdLoaded();
                    }
                }else {
                    // Same reportLoadFailure then markLoadFailed pair as in onNativeFail and
                    // onNoAd.
                    reportLoadFailure(StringDecoder.decode(""));
                    markLoadFailed();
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("")+i+ StringDecoder.decode("")+s);
                // The error code and message are joined into one failure message.
                reportLoadFailure(i+ StringDecoder.decode("")+s);
                markLoadFailed();
            }

            // Video download results are only logged and do not change the load state.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int i, String s) {
                // A no-ad result is handled exactly like onNativeFail.
                LogUtils.loge(logTag, StringDecoder.decode("")+i+ StringDecoder.decode("")+s);
                reportLoadFailure(i+ StringDecoder.decode("")+s);
                markLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
