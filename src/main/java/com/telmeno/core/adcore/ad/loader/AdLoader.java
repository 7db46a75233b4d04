/*
 * Base for one ad source's loader. load resets the load flags, stamps the start time and either
 * loads directly or first bids and then loads through applyBidResult. The bidding path is taken
 * only by sources that support bidding, on a bidType 5 position. Subclasses report success by
 * calling adListener.onAdLoaded, which is the LoaderListener wrapper: it records the success and
 * hands the loader to its group, or to the host listener when there is no group. Failures go
 * through reportLoadFailure and then markLoadFailed. Prices are held in yuan as ecpm and turned
 * into fen only for win and loss notices.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.AdReporterRegistry;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.HashMap;

import unnamed.AdContent;
import unnamed.AdDataInfo;
import unnamed.AdRequestContext;
import unnamed.AdStatisticsReporter;
import unnamed.AdViewFactory;
import unnamed.BiddingRequest;
import unnamed.ShowAdListener;

/**
 * 一个广告源的广告加载器
 * <p>
 * load：竞价广告位先向竞价服务请求价格（startBiddingLoad → applyBidResult），再加载广告（loadAd）。
 * 加载成功由子类回调 adListener.onAdLoaded，失败调用 reportLoadFailure 和 markLoadFailed；
 * 在一组加载中（BaseAdLoader）结果交给这一组选出最高价，输给它的加载器发送竞败通知（onLoaderBegin），
 * 胜出的发送竞胜通知（onLoaderEnd）。
 */
public abstract class AdLoader {
    /**
     * Returned by getBiddingFailReason as the loss reason code.
     */
    private static final String BIDDING_FAIL_LOWER_PRICE = "203";
    protected final Context context;
    protected final Context appContext;
    protected final AdRequestContext adRequest;
    protected final PositionConfigBean.PositionConfigItem positionConfig;
    protected final AdListener adListener;
    protected final AdWorkerParams adParams;
    protected final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
    protected String logTag;
    //广告源的代码位id
    protected String positionId;
    //SDK的广告位id
    protected String sceneAdId;
    protected String appId;
    protected int adType;
    protected int adStyle;
    protected int bidType;
    //视频声音：0 默认，1 静音
    protected int volumeMode;
    protected String primeRit;
    protected int adLoadSeq;
    protected boolean loadFinished;
    protected boolean adLoaded;
    protected boolean timeout;
    //竞价得到的广告token
    protected String bidResponse;
    /**
     * Bid price in yuan; null until a bid result arrives.
     */
    protected Double bidEcpm;
    protected String bidRequestParam;
    protected String lossNoticeUrl;
    protected String winNoticeUrl;
    protected AdLoader winnerLoader;
    //价格单位：分
    protected int winnerPrice;
    /**
     * This loader's price and the runner-up's price in fen, both set by onLoaderEnd when this
     * loader wins.
     */
    protected int ownPrice;
    protected int secondPrice;
    //价格单位：元
    protected double ecpm;
    protected AdContent<?> nativeAdWrapper;
    //0 未加载，1 加载成功，2 已展示
    protected int status;
    /**
     * Null when the loader runs alone; results then go straight to the host listener instead of a
     * group.
     */
    BaseAdLoader group;
    private String failReason;
    private boolean cached;

    protected AdLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                       AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.adRequest = adRequest;
        this.positionConfig = positionConfig;
        // Every callback passes through this wrapper first, so the success bookkeeping runs no
        // matter which subclass fires it.
        this.adListener = new LoaderListener(adListener);
        this.adParams = adParams;
        this.sceneAdId = sceneAdId;
        // Defaults to the subclass's simple name, which getEventName also returns.
        this.logTag = getClass().getSimpleName();
        this.appId = adRequest.getAppId();
        this.positionId = positionConfig.getAdId();
        this.adType = positionConfig.getAdType();
        this.adStyle = positionConfig.getAdStyle();
        this.bidType = positionConfig.getBidType();
        // The statistics bean is filled once here; later steps only add times, prices and errors
        // to it.
        statisticsAdBean.setSourceId(adRequest.getSourceId());
        statisticsAdBean.setPlacementId(positionId);
        statisticsAdBean.setPositionId(sceneAdId);
        statisticsAdBean.setAdType(adType);
        statisticsAdBean.setAdStyle(adStyle);
        statisticsAdBean.setSessionId(adRequest.getRequestId());
    }

    /**
     * 加载广告：支持竞价的广告源先走竞价
     */
    public void load() {
        // Clearing both flags lets a loader be loaded again; until the new result arrives,
        // isLoadSucceed is false, which also makes isCacheValid false.
        loadFinished = false;
        adLoaded = false;
        statisticsAdBean.setStartRequestTime(System.currentTimeMillis());
        if (isBiddingRequest()) {
            startBiddingLoad();
        } else {
            loadAd();
        }
    }

    protected abstract void loadAd();

    /**
     * The default skips bidding; a bidding source overrides this and calls applyBidResult when its
     * price arrives.
     */
    protected void startBiddingLoad() {
        loadAd();
    }

    /**
     * 竞价成功：记下广告token、价格和竞胜竞败通知地址，然后加载广告
     */
    protected void applyBidResult(String token, Double price, String winUrl, String lossUrl) {
        bidResponse = token;
        bidEcpm = price;
        winNoticeUrl = winUrl;
        lossNoticeUrl = lossUrl;
        // The price is stored before loadAd runs, so the source request and the statistics both
        // see it; a null price leaves the current ecpm and bid price unchanged.
        setEcpmPrice(price);
        applyPriceMacro();
        loadAd();
    }

    protected void applyPriceMacro() {
        if (bidEcpm != null) {
            statisticsAdBean.setBidPrice(bidEcpm);
        }
    }

    protected void setEcpmPrice(Double price) {
        if (price != null) {
            ecpm = price;
            statisticsAdBean.setAdEcpm(price);
        }
    }

    /**
     * Must be called before markLoadFailed, which reads failReason; code -1 marks the failure in
     * the source result report.
     */
    protected void reportLoadFailure(String reason) {
        failReason = reason;
        statisticsAdBean.setAdError(reason);
        statisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        AdStatisticsReporter.reportSourceResult(statisticsAdBean, false, -1);
    }

    /**
     * 本次加载失败：交给这一组加载下一个，单独加载时回调失败
     */
    protected void markLoadFailed() {
        loadFinished = true;
        adLoaded = false;
        // The group or host is told on the UI thread, wherever the failure was detected.
        ThreadUtils.runInUIThread(() -> {
            if (group != null) {
                group.onLoadFailed(failReason, this);
            } else {
                adListener.onAdFailed(failReason);
            }
        });
    }

    /**
     * Reached only from LoaderListener.onAdLoaded; status becomes 1, and the result is reported
     * with code 200 before the group or host is told.
     */
    private void onLoadSucceed() {
        loadFinished = true;
        adLoaded = true;
        status = 1;
        statisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        fillAdInfo();
        sendLoadTrackers();
        AdStatisticsReporter.reportSourceResult(statisticsAdBean, true, 200);
        AdReporterRegistry.getInstance().reportLoad(this);
    }

    protected void fillAdInfo() {
    }

    protected Object getAdInfo() throws Throwable {
        return null;
    }

    /**
     * 竞价时加载完成的监测
     */
    protected void sendLoadTrackers() {
        // Example: a start of 1000 and a finish of 1350 give a request take of 350 ms; an override
        // that skips this call leaves the take unset.
        statisticsAdBean.setAdRequestTake(statisticsAdBean.getFinishRequestTime() - statisticsAdBean.getStartRequestTime());
    }

    /**
     * 竞败通知
     */
    protected void sendImpressionTrackers() {
    }

    /**
     * 竞胜通知
     */
    protected void sendClickTrackers() {
    }

    /**
     * 输给了 winner：记下胜者和它的价格，发送竞败通知
     */
    protected void onLoaderBegin(AdLoader winner) {
        // The loss notice is sent after winnerPrice is set, so overrides of sendImpressionTrackers
        // and getBiddingFailInfo can read it.
        winnerLoader = winner;
        // Converts yuan to fen with rounding; for example, an ecpm of 8.5 becomes 850.
        winnerPrice = (int) Math.round(winner.getEcpm() * 100);
        sendImpressionTrackers();
    }

    /**
     * 胜出：second 是出价第二高的加载器，发送竞胜通知
     */
    protected void onLoaderEnd(AdLoader second) {
        ownPrice = (int) Math.round(getEcpm() * 100);
        // With no runner-up, the second price is 0.
        secondPrice = second != null ? (int) Math.round(second.getEcpm() * 100) : 0;
        sendClickTrackers();
    }

    protected BiddingRequest wrapRequest(BiddingRequest request) {
        return request;
    }

    protected AdDataInfo wrapResponse(AdDataInfo response) {
        return response;
    }

    /**
     * 展示广告
     */
    public void show(Activity activity) {
        // Before a successful load this does nothing, and status keeps its value.
        if (isLoadSucceed()) {
            status = 2;
            showAd(activity);
        }
    }

    protected void showAd(Activity activity) {
        notifyShowReady();
    }

    /**
     * 原生广告：用宿主的视图工厂生成广告视图并放进容器
     */
    protected void notifyShowReady() {
        // Both the host's view factory and the native content are needed; without either one, no
        // view is made.
        AdViewFactory factory = adParams != null ? adParams.getAdViewFactory() : null;
        if (factory != null && nativeAdWrapper != null) {
            // wrapResponse lets a subclass adjust or replace the created view; a null result skips
            // binding.
            AdDataInfo view = wrapResponse(factory.create(adType, context, adParams.getContainer(), nativeAdWrapper));
            if (view != null) {
                view.bindData(nativeAdWrapper);
            }
        }
    }

    protected void onShowFailed(String reason) {
        statisticsAdBean.setAdError(reason);
    }

    public void onDestroy() {
        // After this, the default show path finds no content and creates no view.
        nativeAdWrapper = null;
    }

    protected void resumeAd() {
    }

    protected boolean isBiddingSupported() {
        return false;
    }

    /**
     * 是否走竞价的流程加载广告
     */
    public boolean isBiddingRequest() {
        // Bidding needs both source support and a bidType of 5; the base class supports no
        // bidding, so base loaders always load directly.
        return isBiddingSupported() && isS2SBidding();
    }

    protected boolean isS2SBidding() {
        return bidType == 5;
    }

    protected boolean isBidMode() {
        return LoaderConfig.getInstance().getBidMode() == 1;
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceTypeResolver.resolve(this);
    }

    public boolean hasActivity() {
        return context instanceof Activity;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isClickEnabled() {
        return false;
    }

    protected boolean isAdReusable() {
        return false;
    }

    protected boolean isVideoAd() {
        return false;
    }

    protected boolean isRewardEnabled() {
        return false;
    }

    public String getUserId() {
        return AdCoreContext.getUserId();
    }

    /**
     * 激励回调带回的自定义数据：本次请求的id
     */
    protected String getMediaExtra() {
        return adRequest.getRequestId();
    }

    /**
     * 广告源请求的额外参数（JSON），没有时为 null
     */
    protected String getExtraParams() {
        return bidRequestParam;
    }

    protected double parseEcpm(String ecpmLevel) {
        // Example: "12.5" gives 12.5, while null or non-numeric text gives 0 because the exception
        // is caught.
        try {
            return Double.parseDouble(ecpmLevel);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 竞价失败告诉广告源的原因：出价低于胜出者
     */
    protected String getBiddingFailReason() {
        return BIDDING_FAIL_LOWER_PRICE;
    }

    /**
     * 竞价失败告诉广告源的胜出者：价格（分）和广告源
     */
    protected HashMap<String, Object> getBiddingFailInfo(AdLoader winner) {
        // winnerPrice is the fen value set by onLoaderBegin; before that call it is 0.
        HashMap<String, Object> info = new HashMap<>();
        info.put("ecpm", winnerPrice);
        info.put("adn", winner.getSourceName());
        return info;
    }

    public LoadState getLoadState() {
        // Null when the loader runs outside a group.
        return group != null ? group.getLoadState() : null;
    }

    public AdRequestContext getSource() {
        return adRequest;
    }

    public String getSourceId() {
        return adRequest.getSourceId();
    }

    /**
     * Returns the request's source type, which also names the winner in the bidding loss info.
     */
    public String getSourceName() {
        return adRequest.getSourceType();
    }

    /**
     * Same value as getPositionId: the source's code position id, not sceneAdId.
     */
    public String getAdId() {
        return positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdType() {
        return adType;
    }

    public String getEventName() {
        return logTag;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isLoadSucceed() {
        return adLoaded;
    }

    /**
     * True only after markCached and a successful load; a new load clears it until success
     * returns.
     */
    public boolean isCacheValid() {
        return cached && adLoaded;
    }

    public void markCached() {
        cached = true;
    }

    /**
     * 回调先经过这里：加载成功时记下状态，在一组加载中由这一组决定何时通知宿主；展示和点击计入当天次数
     */
    private final class LoaderListener extends ShowAdListener {
        LoaderListener(AdListener listener) {
            super(listener, null);
        }

        @Override
        public void onAdLoaded() {
            // The success bookkeeping runs before the group or host is told, so both already see
            // isLoadSucceed as true.
            onLoadSucceed();
            if (group != null) {
                // In a group the host is not told here; the group decides which loader's success
                // reaches the host.
                group.onLoaderLoaded(AdLoader.this);
            } else {
                super.onAdLoaded();
            }
        }

        @Override
        public void onAdShowed() {
            // Each show also triggers every registered reporter before the host listener hears of
            // it.
            ModuleService.getService(ISdkConfigService.class).recordAdShow();
            AdReporterRegistry.getInstance().reportAll();
            super.onAdShowed();
        }

        @Override
        public void onAdClicked() {
            // The click is recorded before it is forwarded to the host listener.
            ModuleService.getService(ISdkConfigService.class).recordAdClick();
            super.onAdClicked();
        }
    }
}
