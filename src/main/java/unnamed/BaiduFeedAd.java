/*
 * Loads one Baidu feed ad through BaiduNativeManager and plugs it into the AdLoader lifecycle.
 * loadAd sends the request. On success it keeps the first NativeResponse, sets its eCPM as the
 * price under server-to-server bidding, wraps it in BaiduVideoNativeAdData and tells the listener.
 * An empty result or an SDK error becomes a load failure. The kept response is later used to
 * report the bidding outcome to Baidu: a loss in onLoaderBegin, and a win when the wrapped ad is
 * shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import com.adsource.baidu.feed.nativead.data.BaiduVideoNativeAdData;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAd extends AdLoader {
    private final BaiduNativeManager baiduNativeManager;
    /**
     * Assigned only in onNativeLoad and null until then; while it is null, neither the loss report
     * nor the win report is sent.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        // One manager per loader, bound to the base class's positionId; loadAd reuses it.
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a field of the loaded NativeResponse by reflection and returns that value as the
        // ad info.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void onLoaderBegin(AdLoader loader) {
        super.onLoaderBegin(loader);
        // After the base handling, a response this loader already holds is told it lost the bid,
        // using the base class's failure reason and the info map built for the given loader.
        if (nativeResponse != null) {
            String bidPrice = getBiddingFailReason();
            HashMap hashMap = getBiddingFailInfo(loader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + bidPrice + StringDecoder.decode("") + hashMap.toString());
            nativeResponse.biddingFail(bidPrice, hashMap);
        }
    }
    @Override
    protected void showAd(Activity activity) {
        // With no wrapped ad nothing is wired, but notifyShowReady below still runs.
        if (nativeAdWrapper != null) {
            // Only the video wrapper type is handed the Activity.
            if (nativeAdWrapper instanceof BaiduVideoNativeAdData) {
                ((BaiduVideoNativeAdData) nativeAdWrapper).setActivity(activity);
            }
            nativeAdWrapper.setAdListener(new ShowAdListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // A win is reported only under server-to-server bidding, at the moment of
                    // showing, priced at the response's own eCPM level.
                    boolean needSend = BaiduFeedAd.this.isS2SBidding();
                    if (needSend && BaiduFeedAd.this.nativeResponse != null) {
                        LogUtils.logd(BaiduFeedAd.this.logTag, StringDecoder.decode("") + BaiduFeedAd.this.getSource().getSourceType() + StringDecoder.decode("") + BaiduFeedAd.this.positionId + StringDecoder.decode("") + BaiduFeedAd.this.nativeResponse.getECPMLevel());
                        BaiduFeedAd.this.nativeResponse.biddingSuccess(BaiduFeedAd.this.nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        notifyShowReady();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        // Default parameters with no extra options set.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // The app sid is read from the global AdCoreContext on every load.
        baiduNativeManager.setAppSid(AdCoreContext.getInstance().getBaiduAppSid());
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // Only the first response is kept; a null or empty list is handled as a failed
                // load.
                if(list!=null&&list.size()!=0){
                    nativeResponse = list.get(0);
                    if (isS2SBidding()) {
                        // parseEcpm turns the SDK's eCPM level into the numeric price used for
                        // bidding.
                        double price = parseEcpm(nativeResponse.getECPMLevel());
                        setEcpmPrice(price);
                    }
                    nativeAdWrapper = new BaiduVideoNativeAdData(context,nativeResponse,adListener);
                    if(adListener!=null){
                        adListener.onAdLoaded();
                    }
                }else {
                    reportLoadFailure(StringDecoder.decode(""));
                    markLoadFailed();
                }

            }

            @Override
            public void onNativeFail(int i, String s) {
                // Both failure callbacks build the same message from the error code and the SDK
                // text, then report it and mark the load failed.
                String message = i + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                reportLoadFailure(message);
                markLoadFailed();
            }

            @Override
            public void onNoAd(int i, String s) {
                String message = i +  StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                reportLoadFailure(message);
                markLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {

            }
        });
    }

}
