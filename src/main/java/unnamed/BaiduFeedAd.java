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
import com.telmeno.core.adcore.core.LoaderListener;
import com.telmeno.core.adcore.core.ReportReceiver;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import ad.source.baidu.feed.nativead.wrapper.BaiduNativeAdWrapper;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAd extends BaseAdLoader {
    private final BaiduNativeManager baiduNativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequestContext requestContext, PositionConfigBean.PositionConfigItem positionConfigItem, LoaderListener loaderListener, ReportReceiver reportReceiver, String placementId) {
        super(context, requestContext, positionConfigItem, loaderListener, reportReceiver, placementId);
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected Object getNativeObject() throws Throwable {
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void onBiddingFail(AdLoader loader) {
        super.onBiddingFail(loader);
        if (nativeResponse != null) {
            String bidPrice = applyPriceMacro();
            HashMap hashMap = buildBiddingFailParams(loader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + bidPrice + StringDecoder.decode("") + hashMap.toString());
            nativeResponse.biddingFail(bidPrice, hashMap);
        }
    }
    @Override
    protected void attachActivity(Activity activity) {
        if (adContent != null) {
            if (adContent instanceof BaiduNativeAdWrapper) {
                ((BaiduNativeAdWrapper) adContent).setActivity(activity);
            }
            adContent.setAdListener(new ShowAdListener(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    boolean needSend = BaiduFeedAd.this.sendImpressionTrackers();
                    if (needSend && BaiduFeedAd.this.nativeResponse != null) {
                        LogUtils.logd(BaiduFeedAd.this.logTag, StringDecoder.decode("") + BaiduFeedAd.this.getAdSource().getSourceType() + StringDecoder.decode("") + BaiduFeedAd.this.positionId + StringDecoder.decode("") + BaiduFeedAd.this.nativeResponse.getECPMLevel());
                        BaiduFeedAd.this.nativeResponse.biddingSuccess(BaiduFeedAd.this.nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        notifyShowPrepared();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        RequestParameters requestParameters = createRequestParametersBuilder().build();
        baiduNativeManager.setAppSid(AdCoreContext.getInstance().getBaiduAppSid());
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(list!=null&&list.size()!=0){
                    nativeResponse = list.get(0);
                    if (sendImpressionTrackers()) {
                        double price = parseEcpmPrice(nativeResponse.getECPMLevel());
                        setEcpm(price);
                    }
                    adContent = new BaiduNativeAdWrapper(hostContext,nativeResponse,adListener);
                    if(adListener!=null){
                        adListener.onAdLoaded();
                    }
                }else {
                    onLoadFailed(StringDecoder.decode(""));
                    loadNext();
                }

            }

            @Override
            public void onNativeFail(int i, String s) {
                String message = i + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                onLoadFailed(message);
                loadNext();
            }

            @Override
            public void onNoAd(int i, String s) {
                String message = i +  StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                onLoadFailed(message);
                loadNext();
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
