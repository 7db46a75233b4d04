/*
 * Base loader that builds TTAdSdk ad slots and runs server-to-server bidding through
 * CsjBiddingNetController. A successful bid stores the returned markup in bidAdm and passes the
 * price and the win/loss notice URL lists, serialized as JSON arrays, to applyBidResult. The load,
 * impression and click tracker methods parse those arrays, substitute macros and fire one GET
 * request per URL; their callbacks only log. Bid failures are posted to the UI thread, where
 * handleBidFailure acts at most once per load. buildAdSlot attaches a non-empty bidAdm, so a slot
 * built after a successful bid carries the bid markup.
 */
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
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCsjAdLoader extends AdLoader{
    /**
     * When true, buildAdSlot enables render control on the slot builder.
     */
    protected boolean supportRenderControl;
    /**
     * Markup from the last bid response, stored even when the bid fails. applyPriceMacro may
     * rewrite a price macro inside it. buildAdSlot attaches it with withBid only when it is
     * non-empty.
     */
    protected String bidAdm;

    protected BaseCsjAdLoader(Context context, AdRequestContext adRequest,
                              PositionConfigBean.PositionConfigItem positionConfig,
                              AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    @Override
    protected boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected void sendImpressionTrackers() {
        // Does nothing without loss-notice URLs or outside S2S bidding. Otherwise every URL in the
        // lossNoticeUrl array has its macros replaced and is requested once.
        if(lossNoticeUrl == null){
            return;
        }
        if(!isS2SBidding()){
            return;
        }
        String winPrice = "";
        // Picks a price text by comparing the winning loader's source type against a fixed chain
        // of constants. With no winner, or no match, winPrice stays the empty literal.
        if(winnerLoader != null){
            String sourceType = winnerLoader.getSource().getSourceType();
            if (sourceType.equals(StringDecoder.decode(""))) {
                winPrice = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winPrice = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winPrice = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winPrice = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winPrice = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winPrice = StringDecoder.decode("");
            }
        }
        // The notice list is stored as a JSON array string. A null parse result sends nothing.
        List<String> trackers = JSON.parseArray(lossNoticeUrl, String.class);
        if(trackers != null){
            for(String tracker : trackers){
                String trackerWin = tracker.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                // Two substitutions follow the fixed one above: one inserts the numeric
                // winnerPrice, the other inserts the winPrice text chosen earlier.
                String trackerRealUrl = trackerWin.replace(StringDecoder.decode(""), String.valueOf(winnerPrice)).replace(StringDecoder.decode(""), winPrice);
                LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode("")+String.valueOf(winnerPrice)+ StringDecoder.decode("")+winPrice);
                ((GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getApplication()).Url(trackerRealUrl)
                        .Success(response -> {
                            // The response and error callbacks only write a log line. No retry is
                            // made and no state changes.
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
        LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onImpressionResponse(String response) {
        LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void sendClickTrackers() {
        // Win-notice URLs are sent unchanged, with no macro substitution, and only for S2S
        // bidding.
        if(winNoticeUrl == null){
            return;
        }
        if(!isS2SBidding()){
            return;
        }
        List<String> trackers = JSON.parseArray(winNoticeUrl, String.class);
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
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void onClickResponse(String response) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    @Override
    protected void sendLoadTrackers() {
        // Runs the base class's load trackers first. Unlike sendImpressionTrackers, this checks
        // neither for S2S bidding nor for a null list before parsing, and it applies one fixed
        // substitution to each loss-notice URL.
        super.sendLoadTrackers();
        List<String> trackers = JSON.parseArray(lossNoticeUrl, String.class);
        if(trackers != null){
            for(String tracker : trackers){
                String trackerRealUrl = tracker.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode("")+trackerRealUrl);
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
        LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLoadError(VolleyError error) {
        LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Converts ecpm by dividing by 1000 and then by 100; for example, 250000 becomes 2.5. That
     * value is written into bidAdm in place of a price macro, then the base handling runs.
     */
    @Override
    protected void applyPriceMacro() {
        //替换价格宏
        double priceValue = ecpm / 1000.0 / 100;
        boolean sdkEcpm = LoaderConfig.getInstance().isSdkEcpm();
        // When the SDK supplies ecpm itself, bidAdm is left untouched and the call is only logged.
        // Otherwise bidAdm must be non-null here.
        if(!sdkEcpm) {
            bidAdm = bidAdm.replace(StringDecoder.decode(""), String.valueOf(priceValue));
            LogUtils.logd(logTag, StringDecoder.decode("")+getSourceName() + StringDecoder.decode("")+getPositionId()+StringDecoder.decode("")+priceValue + StringDecoder.decode(""));
        }else{
            LogUtils.logd(logTag, StringDecoder.decode("")+getSourceName() + StringDecoder.decode("")+getPositionId()+ StringDecoder.decode(""));
        }
        super.applyPriceMacro();
    }

    protected void applyRitAndSeq(AdSlot.Builder builder) {
        // Prime rit and load sequence are set on the builder only when the loader config enables
        // them. Otherwise the position is only logged.
        if(LoaderConfig.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode("")+positionId+ StringDecoder.decode("")+primeRit+StringDecoder.decode("")+adLoadSeq);
            builder.setPrimeRit(primeRit).setAdloadSeq(adLoadSeq);
        }else{
            LogUtils.logi(logTag, StringDecoder.decode("")+positionId+ StringDecoder.decode(""));
        }
    }

    /**
     * Copies two request ids from the SDK's extra info into statisticsAdBean, keeping only values
     * that are Strings. A null map does nothing.
     */
    protected void applyRequestIds(Map<String, Object> mediaExtraInfo) {
        if(mediaExtraInfo != null){
            Object csjRequestId =  mediaExtraInfo.get(StringDecoder.decode(""));
            Object placementId =  mediaExtraInfo.get(StringDecoder.decode(""));
            LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode("")+csjRequestId);
            LogUtils.logd(logTag+ StringDecoder.decode(""), StringDecoder.decode("")+placementId);
            if(csjRequestId instanceof String){
                this.statisticsAdBean.setCsjRequestId((String) csjRequestId);
            }
            if(placementId instanceof String){
                this.statisticsAdBean.setPlacementRequestId((String) placementId);
            }
        }
    }

    @Override
    protected void startBiddingLoad() {
        // Non-S2S loads go straight to loadAd. S2S loads need a bid ad unit id first and fail with
        // code 504 without one.
        if(!isS2SBidding()){
            loadAd();
        }else {
            if(TextUtils.isEmpty(getBidAdUnitId())){
                String code = String.valueOf(504);
                String message = StringDecoder.decode("");
                reportBidFailure(code, message);
                return;
            }
            CsjBiddingNetController.getInstance().requestBid(getBidAdUnitId(), appId, positionId, bidRequestParam, new ICommonRequestListener<CSJS2SBiddingBean.Resp>() {
                // A bid succeeds only when the status matches a fixed constant and the markup is
                // non-empty. Then the price is parsed and both URL lists are serialized to JSON.
                // Any exception in that step changes the status to 512 and falls through to the
                // failure report. The response's desc is used as the failure message, with a fixed
                // fallback when it is empty.
                private void handleBidResponse(CSJS2SBiddingBean.Resp resp) {
                    String statusCode = String.valueOf(resp.getStatusCode());
                    if(TextUtils.isEmpty(statusCode)){
                        statusCode = String.valueOf(512);
                    }
                    String adMarkUp = resp.getAdm();
                    bidAdm = adMarkUp;
                    if(StringDecoder.decode("").equals(statusCode) && !TextUtils.isEmpty(bidAdm)) {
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
                        desc = StringDecoder.decode("");
                    }
                    reportBidFailure(statusCode, desc);
                }

                @Override
                public void onSuccess(CSJS2SBiddingBean.Resp csjS2SBiddingResp) {
                    // The success handler runs on the UI thread. Failures reach the UI thread as
                    // well, through reportBidFailure.
                    ThreadUtils.runInUIThread(()->{
                        handleBidResponse(csjS2SBiddingResp);
                    });
                }

                @Override
                public void onFail(String errorMsg) {
                    // A transport failure is reported as code 510. An empty message is given a
                    // fixed fallback.
                    String errorCode = String.valueOf(510);
                    if(TextUtils.isEmpty(errorMsg)){
                        errorMsg = StringDecoder.decode("");
                    }
                    reportBidFailure(errorCode, errorMsg);
                }
            });
        }
    }

    private void reportBidFailure(String errorCode, String errorMsg) {
        // Posting to the UI thread means handleBidFailure runs there whether it is called from a
        // network callback or from the response handler.
        ThreadUtils.runInUIThread(()->{
            handleBidFailure(errorCode, errorMsg);
        });
    }

    private void handleBidFailure(String errorCode, String errorMsg) {
        // The loadFinished guard ignores failures that arrive after the load has ended. Otherwise
        // the load is marked failed, the code and message are reported joined by a fixed
        // separator, and loss notices are sent through sendImpressionTrackers.
        if(loadFinished){
            return;
        }
        markLoadFailed();
        String error = errorCode + StringDecoder.decode("") + errorMsg;
        reportLoadFailure(error);
        sendImpressionTrackers();
    }

    /**
     * 用于获取反射处理的目标对象（Java类即可）
     */
    protected Object getReflectionTarget(){
        // The default target is null, so fillAdInfo records no abnormal class name unless a
        // subclass returns a target.
        return null;
    }
    @Override
    protected void fillAdInfo(){
        // jsonObject stays null unless the nested string parses. Fields are copied in the finally
        // block, so if a later put throws, whatever the nested object already holds is still
        // copied. Any Throwable, including a failed JSONObject cast, is logged.
        JSONObject jsonObject = null;
        try {
            JSONObject extra = (JSONObject) getAdInfo();
            if(extra != null && extra.has(StringDecoder.decode(""))){
                jsonObject = new JSONObject(extra.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                jsonObject.put(StringDecoder.decode(""),extra.optString(StringDecoder.decode(""), null));
                jsonObject.put(StringDecoder.decode(""),extra.optString(StringDecoder.decode(""), null));
            }
        }catch(Throwable t){
            LogUtils.loge(null, StringDecoder.decode(""));
            if(getReflectionTarget() != null){
                this.statisticsAdBean.setAdReflectionAbnormalClassName(getReflectionTarget().getClass().getName());
            }
        }finally {
            if(jsonObject != null){
                this.statisticsAdBean.setAdAppName(jsonObject.optString(StringDecoder.decode(""), null));
                this.statisticsAdBean.setAdAppDeveloperName(jsonObject.optString(StringDecoder.decode(""), null));
                this.statisticsAdBean.setAdAppPackageName(jsonObject.optString(StringDecoder.decode(""), null));
                this.statisticsAdBean.setAdDesc(jsonObject.optString(StringDecoder.decode(""), null));
                this.statisticsAdBean.setAdTitle(jsonObject.optString(StringDecoder.decode(""), null));
            }
        }
    }

    @Override
    public boolean isAdReusable(){
        return true;
    }
    /**
     * Subclasses supply the id used for the bid request. An empty value makes startBiddingLoad
     * fail with 504.
     */
    protected abstract String getBidAdUnitId();


    protected TTAdNative createTtAdNative(){
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(appContext);
        return ttAdNative;
    }
    /**
     * By default the slot uses the app screen size: pixels for images and dp for express views. It
     * requests one ad with deep link support. For a splash slot whose container is already laid
     * out, the container size replaces the screen size; for example, a 1080x1920 px container at
     * density 3 gives 360x640 dp.
     */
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
        // Rit/sequence, render control and bid markup are applied on top of the base settings
        // before any splash size override.
        applyRitAndSeq(builder);
        if(supportRenderControl){
            builder.supportRenderControl();
        }
        if(!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }
        // Only splash slots are resized. A missing adParams or container keeps the screen size
        // already set.
        if(getAdSourceType() == AdSourceType.SPLASH){
            if(adParams != null){
                ViewGroup splashContainer = adParams.getContainer();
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
                        // A container that is not yet laid out re-applies the same screen size as
                        // the defaults.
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
