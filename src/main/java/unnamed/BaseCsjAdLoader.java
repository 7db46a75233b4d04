package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigCenter;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdLoadCallback;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCsjAdLoader extends BiddingAdLoader{
    protected boolean supportRenderControl;
    protected String bidAdm;

    protected BaseCsjAdLoader(Context context, AdRequestContext s2SContext,
                              PositionConfigBean.PositionConfigItem positionConfig,
                              AdLoadCallback loader, AdContainerParams adContextListener, String adUuid) {
        super(context, s2SContext, positionConfig, loader, adContextListener, adUuid);
    }

    @Override
    protected boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected void sendImpressionTrackers() {
        if(impressionTrackerUrls == null){
            return;
        }
        if(!isS2SBidding()){
            return;
        }
        String winPrice = "";
        if(winnerLoader != null){
            String sourceType = winnerLoader.getSource().getSourceType();
            if (sourceType.equals(StringFog.decrypt(""))) {
                winPrice = StringFog.decrypt("");
            } else if (sourceType.equals(StringFog.decrypt(""))) {
                winPrice = StringFog.decrypt("");
            } else if (sourceType.equals(StringFog.decrypt(""))) {
                winPrice = StringFog.decrypt("");
            } else if (sourceType.equals(StringFog.decrypt(""))) {
                winPrice = StringFog.decrypt("");
            } else if (sourceType.equals(StringFog.decrypt(""))) {
                winPrice = StringFog.decrypt("");
            } else if (sourceType.equals(StringFog.decrypt(""))) {
                winPrice = StringFog.decrypt("");
            }
        }
        List<String> trackers = JSON.parseArray(impressionTrackerUrls, String.class);
        if(trackers != null){
            for(String tracker : trackers){
                String trackerWin = tracker.replace(StringFog.decrypt(""), StringFog.decrypt(""));
                String trackerRealUrl = trackerWin.replace(StringFog.decrypt(""), String.valueOf(winnerEcpm)).replace(StringFog.decrypt(""), winPrice);
                LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt("")+String.valueOf(winnerEcpm)+ StringFog.decrypt("")+winPrice);
                ((GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getApplication()).Url(trackerRealUrl)
                        .Success(response -> {
                            onImpressionResponse(response);
                        })
                        .Fail(error -> {
                            onImpressionError(error);
                        })
                        .build()).request();
            }
        }

    }

    private void onImpressionError(VolleyError error) {
        LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt(""));
    }

    private void onImpressionResponse(String response) {
        LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt(""));
    }

    @Override
    protected void sendClickTrackers() {
        if(clickTrackerUrls == null){
            return;
        }
        if(!isS2SBidding()){
            return;
        }
        List<String> trackers = JSON.parseArray(clickTrackerUrls, String.class);
        if(trackers != null){
            for(String tracker : trackers){
                ((GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getApplication()).Url(tracker)
                        .Success(response -> {
                            onClickResponse(response);
                        })
                        .Fail(error -> {
                            onClickError(error);
                        })
                        .build()).request();
            }
        }

    }

    private void onClickError(VolleyError error) {
        LogUtils.logd(logTag, StringFog.decrypt(""));
    }

    private void onClickResponse(String response) {
        LogUtils.logd(logTag, StringFog.decrypt(""));
    }

    @Override
    protected void sendLoadTrackers() {
        super.sendLoadTrackers();
        List<String> trackers = JSON.parseArray(impressionTrackerUrls, String.class);
        if(trackers != null){
            for(String tracker : trackers){
                String trackerRealUrl = tracker.replace(StringFog.decrypt(""), StringFog.decrypt(""));
                LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt("")+trackerRealUrl);
                ((GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getApplication()).Url(trackerRealUrl)
                        .Success(response -> {
                            onLoadResponse(response);
                        })
                        .Fail(error -> {
                            onLoadError(error);
                        })
                        .build()).request();
            }
        }
    }

    private void onLoadResponse(String response) {
        LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt(""));
    }

    private void onLoadError(VolleyError error) {
        LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt(""));
    }

    @Override
    protected void applyPriceMacro() {
        //替换价格宏
        double priceValue = ecpm / 1000.0 / 100;
        boolean sdkEcpm = AdConfigCenter.getInstance().isSdkEcpm();
        if(!sdkEcpm) {
            bidAdm = bidAdm.replace(StringFog.decrypt(""), String.valueOf(priceValue));
            LogUtils.logd(logTag, StringFog.decrypt("")+getSourceName() + StringFog.decrypt("")+getSlotId()+StringFog.decrypt("")+priceValue + StringFog.decrypt(""));
        }else{
            LogUtils.logd(logTag, StringFog.decrypt("")+getSourceName() + StringFog.decrypt("")+getSlotId()+ StringFog.decrypt(""));
        }
        super.applyPriceMacro();
    }

    protected void applyRitAndSeq(AdSlot.Builder builder) {
        if(AdConfigCenter.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(logTag, StringFog.decrypt("")+positionId+ StringFog.decrypt("")+primeRit+StringFog.decrypt("")+adLoadSeq);
            builder.setPrimeRit(primeRit).setAdloadSeq(adLoadSeq);
        }else{
            LogUtils.logi(logTag, StringFog.decrypt("")+positionId+ StringFog.decrypt(""));
        }
    }

    protected void applyRequestIds(Map<String, Object> mediaExtraInfo) {
        if(mediaExtraInfo != null){
            Object csjRequestId =  mediaExtraInfo.get(StringFog.decrypt(""));
            Object placementId =  mediaExtraInfo.get(StringFog.decrypt(""));
            LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt("")+csjRequestId);
            LogUtils.logd(logTag+ StringFog.decrypt(""), StringFog.decrypt("")+placementId);
            if(csjRequestId instanceof String){
                this.statisticsBean.setPlacementRequestId((String) csjRequestId);
            }
            if(placementId instanceof String){
                this.statisticsBean.setCsjRequestId((String) placementId);
            }
        }
    }

    @Override
    protected void startBiddingRequest() {
        if(!isS2SBidding()){
            onBiddingSkipped();
        }else {
            if(TextUtils.isEmpty(getBidAdUnitId())){
                String code = String.valueOf(504);
                String message = StringFog.decrypt("");
                reportBidFailure(code, message);
                return;
            }
            BiddingNetController.getInstance().requestBid(getBidAdUnitId(), appId, positionId, requestExtra, new ICommonRequestListener<CSJS2SBiddingBean.Resp>() {
                private void handleBidResponse(CSJS2SBiddingBean.Resp resp) {
                    String statusCode = String.valueOf(resp.getStatusCode());
                    if(TextUtils.isEmpty(statusCode)){
                        statusCode = String.valueOf(512);
                    }
                    String adMarkUp = resp.getAdm();
                    bidAdm = adMarkUp;
                    if(StringFog.decrypt("").equals(statusCode) && !TextUtils.isEmpty(bidAdm)) {
                        //竞价成功
                        try {
                            Double price = Double.parseDouble(String.valueOf(resp.getPrice()));
                            ProtocolStringList winNotifyUrls = resp.getWinNoticeUrlList();
                            ProtocolStringList lossNotifyUrls = resp.getLossNoticeUrlList();
                            String strWin = JSON.toJSONString(winNotifyUrls);
                            String strLoss = JSON.toJSONString(lossNotifyUrls);
                            applyBidResult(bidAdm, price, strWin, strLoss);
                            return;
                        } catch (Exception e) {
                            statusCode = String.valueOf(512);
                        }
                    }
                    String desc = resp.getDesc();
                    if(TextUtils.isEmpty(desc)){
                        desc = StringFog.decrypt("");
                    }
                    reportBidFailure(statusCode, desc);
                }

                @Override
                public void onSuccess(CSJS2SBiddingBean.Resp csjS2SBiddingResp) {
                    ThreadUtils.runInUIThread(()->{
                        handleBidResponse(csjS2SBiddingResp);
                    });
                }

                @Override
                public void onFail(String errorMsg) {
                    String errorCode = String.valueOf(510);
                    if(TextUtils.isEmpty(errorMsg)){
                        errorMsg = StringFog.decrypt("");
                    }
                    reportBidFailure(errorCode, errorMsg);
                }
            });
        }
    }

    private void reportBidFailure(String errorCode, String errorMsg) {
        ThreadUtils.runInUIThread(()->{
            handleBidFailure(errorCode, errorMsg);
        });
    }

    private void handleBidFailure(String errorCode, String errorMsg) {
        if(loadFinished){
            return;
        }
        markLoadFinished();
        String error = errorCode + StringFog.decrypt("") + errorMsg;
        onLoadFailed(error);
        sendImpressionTrackers();
    }

    /**
     * 用于获取反射处理的目标对象（Java类即可）
     */
    protected Object getReflectionTarget(){
        return null;
    }
    @Override
    protected void fillAdAppInfo(){
        JSONObject jsonObject = null;
        try {
            JSONObject extra = (JSONObject) getAdData();
            if(extra != null && extra.has(StringFog.decrypt(""))){
                jsonObject = new JSONObject(extra.optString(StringFog.decrypt(""), StringFog.decrypt("")));
                jsonObject.put(StringFog.decrypt(""),extra.optString(StringFog.decrypt(""), null));
                jsonObject.put(StringFog.decrypt(""),extra.optString(StringFog.decrypt(""), null));
            }
        }catch(Throwable t){
            LogUtils.loge(null, StringFog.decrypt(""));
            if(getReflectionTarget() != null){
                this.statisticsBean.setAdReflectionAbnormalClassName(getReflectionTarget().getClass().getName());
            }
        }finally {
            if(jsonObject != null){
                this.statisticsBean.setAdAppName(jsonObject.optString(StringFog.decrypt(""), null));
                this.statisticsBean.setAdAppDeveloperName(jsonObject.optString(StringFog.decrypt(""), null));
                this.statisticsBean.setAdAppPackageName(jsonObject.optString(StringFog.decrypt(""), null));
                this.statisticsBean.setAdDesc(jsonObject.optString(StringFog.decrypt(""), null));
                this.statisticsBean.setAdTitle(jsonObject.optString(StringFog.decrypt(""), null));
            }
        }
    }

    @Override
    public boolean isAdReusable(){
        return true;
    }
    protected abstract String getBidAdUnitId();


    protected TTAdNative createTtAdNative(){
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(appContext);
        return ttAdNative;
    }
    protected AdSlot buildAdSlot() {
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = (new AdSlot.Builder())
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height))
                .setUserID(getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(1);
        applyRitAndSeq(builder);
        if(supportRenderControl){
            builder.supportRenderControl();
        }
        if(!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }
        if(getAdType() == AdSourceType.SPLASH){
            AdContainerParams adContextListener = adParams;
            if(adContextListener != null){
                ViewGroup splashContainer = adContextListener.getContainer();
                if(splashContainer != null ){
                    int splashWidth = splashContainer.getWidth();
                    int splashHeight = splashContainer.getHeight();
                    if(splashWidth > 0 && splashHeight > 0) {
                        //有宽高代表view已经layout完成
                        int exWidth = SizeUtils.px2dp(splashWidth);
                        int exHeight = SizeUtils.px2dp(splashHeight);
                        builder.setImageAcceptedSize(splashWidth, splashHeight);
                        builder.setExpressViewAcceptedSize(exWidth, exHeight);
                    }else{
                        builder.setImageAcceptedSize(width, height);
                        builder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                    }
                }
            }
        }
        AdSlot adSlot = builder.build();
        return adSlot;
    }
}
