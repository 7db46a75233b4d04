/*
 * Base loader for ad sources that take part in bidding. It resolves an Activity for display, runs
 * a server-to-server bid request when bidType is 5 and the configured bid mode is 1, and otherwise
 * goes straight to loadAd. A usable bid response passes its first bid's price, divided by 100, to
 * applyBidResult. Any failure marks the load failed and sends the loss notice. After the auction,
 * the win and loss notice URLs have placeholder tokens replaced by price, source and event type,
 * then are sent as GET requests. Subclasses supply sendReport and onAdReady, which the loader
 * begin and end hooks call for S2S bidding outside bid mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.AdSourceTypeResolver;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.ExtendedAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.gdtcore.GDTSource;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BiddingAdLoader extends AdLoader {
    /**
     * Placeholder tokens searched for in the notice URLs; sendReportUrl and sendClickTrackers
     * replace them with the price, the source type and the event type.
     */
    private static final String priceToken = StringDecoder.decode("");
    private static final String sourceTypeToken = StringDecoder.decode("");
    private static final String positionToken = StringDecoder.decode("");
    /**
     * Read once from LoaderConfig when the loader is constructed. Value 1 selects the S2S bidding
     * path in startBiddingLoad, the notice senders and notifyPrice, and it is the only value for
     * which isBidMode returns true.
     */
    protected final int configMode = LoaderConfig.getInstance().getBidMode();
    /**
     * Held weakly so the loader does not keep a finished Activity alive; getActivity looks it up
     * again once it has been cleared.
     */
    protected WeakReference<Activity> activityRef;

    public BiddingAdLoader(Context context, AdRequestContext adRequest,
                           PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        // Resolves and caches the Activity while the constructor's context is current.
        getActivity();
    }

    /**
     * Called from onLoaderBegin with a price label and winnerPrice when S2S bidding runs outside
     * bid mode.
     */
    protected abstract void sendReport(String price, int mode);
    protected abstract void onAdReady();

    @Override
    protected boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected boolean isBidMode() {
        return configMode == 1;
    }


    /**
     * Casts getSource() to GDTSource, so it throws ClassCastException for any other source type;
     * supplies the app id for the S2S bid request.
     */
    public String getGdtAppId() {
        return ((GDTSource) getSource()).getAppId();
    }
    /**
     * Returns the cached Activity while it is still alive. Otherwise it tries the Activity behind
     * context, then the top Activity, and caches the result even when that is null, so a later
     * call repeats the lookup.
     */
    protected Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        Activity act = ActivityUtils.getActivityByContext(context);
        if (act == null) {
            act = ActivityUtils.getTopActivity();
        }
        activityRef = new WeakReference<>(act);
        return activityRef.get();
    }
    @Override
    public boolean hasActivity(){
        Activity act = getActivity();
        return  act != null;
    }


    @Override
    protected AdSourceType getAdSourceType() {
       return AdSourceTypeResolver.resolve(this);
    }

    @Override
    protected void startBiddingLoad() {
        // Only bidType 5 with configMode 1 uses the server bid. Every other combination clears
        // bidEcpm and bidResponse, so no earlier bid price carries into this load, and then loads
        // directly.
        if (bidType == 5) {
            if (configMode == 1) {
                // The bid request needs a buyer id from the GDT SDK; an empty one fails the load
                // at once, with no network call.
                final String buyInfo = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<String, String>());
                if (TextUtils.isEmpty(buyInfo)) {
                    reportLoadFailure(StringDecoder.decode(""));
                    markLoadFailed();
                } else {
                    // Success and failure callbacks are both posted to the UI thread before they
                    // touch loader state.
                    GdtBiddingNetController.getInstance().requestBid(getGdtAppId(), positionId, buyInfo, bidRequestParam, new ICommonRequestListener<GDTS2SBiddingBean.Resp>() {

                        // Uses only the first seat and that seat's first bid. An empty seat list
                        // or bid list falls through to the failure path with error type 512.
                        private void processResponse(GDTS2SBiddingBean.Resp response) {
                            String token = response.getToken();
                            List<GDTS2SBiddingBean.SeatBid> seatbidLists = response.getSeatbidList();

                            if (!seatbidLists.isEmpty()) {
                                GDTS2SBiddingBean.SeatBid seatBid = seatbidLists.get(0);
                                List<GDTS2SBiddingBean.Bid> biddings = seatBid.getBidList();

                                if (!biddings.isEmpty()) {
                                    GDTS2SBiddingBean.Bid bid = biddings.get(0);
                                    if (String.valueOf(bid.getPrice()) != null) {
                                        try {
                                            // The price is divided by 100 before use, so a bid
                                            // price of 1250 becomes 12.5.
                                            double dPrice = bid.getPrice() / 100d;
                                            // Returning here means the failure reporting below
                                            // runs only when no usable bid was applied.
                                            applyBidResult(token, dPrice, bid.getNurl(), bid.getLurl());
                                            return;
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            // Error type 512 is kept unless the response carries a non-empty nbr,
                            // which replaces it. Each matched nbr value appends its own text to
                            // the message; an unmatched one leaves the message as it is.
                            String errType = String.valueOf(512);
                            String errMessage = StringDecoder.decode("");
                            if (!TextUtils.isEmpty(response.getNbr())) {
                                errType = response.getNbr();
                                if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                } else if (StringDecoder.decode("").equals(errType)) {
                                    errMessage += (StringDecoder.decode(""));
                                }
                            }
                            postFailure(errType, errMessage);
                        }
                        // Always hops to the UI thread, because onFail can be called from a
                        // network thread.
                        private void postFailure(String errType, String errMessage) {
                            ThreadUtils.runInUIThread(() -> notifyFailure(errType, errMessage));
                        }

                        // Marks the load failed and reports type and message joined by a
                        // separator. It then sends the loss notice with an empty source, price 0,
                        // which sendReportUrl turns into an empty price, and event type 4.
                        private void notifyFailure(String errType, String errMessage) {
                            markLoadFailed();
                            reportLoadFailure(errType + StringDecoder.decode("") + errMessage);
                            sendReportUrl("", 0, 4);
                        }


                        @Override
                        public void onSuccess(GDTS2SBiddingBean.Resp response) {
                            ThreadUtils.runInUIThread(() -> processResponse(response));
                        }

                        @Override
                        public void onFail(String msg) {
                            // Network failures use error type 510, which keeps them apart from the
                            // 512 no-bid default.
                            postFailure(String.valueOf(510), msg);
                        }
                    });
                }
            } else {
                bidEcpm = null;
                bidResponse = null;
                loadAd();
            }
        } else {
            bidEcpm = null;
            bidResponse = null;
            loadAd();
        }
    }

    /**
     * Log callbacks for the win notice request; the response and the error passed in are not
     * logged.
     */
    private void logBidError(VolleyError volleyError) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void logBidSuccess(String s) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    /**
     * Log callbacks for the loss notice request, tagged with an extra suffix on logTag.
     */
    private void logRequestSuccess(String s) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logVolleyError(VolleyError volleyError) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * For S2S bidding outside bid mode, sends a report with winnerPrice and a price label that
     * depends on the starting loader's source type.
     */
    @Override
    protected void onLoaderBegin( AdLoader loader){
        super.onLoaderBegin(loader);
        if (isS2SBidding()) {
            if (!isBidMode()) {
                String priceInfo =  StringDecoder.decode("");
                if (loader.getSource().getSourceType().equals(StringDecoder.decode(""))) {
                    priceInfo = StringDecoder.decode("");
                }
                sendReport(priceInfo, winnerPrice);
            }
        }
    }

    /**
     * Signals that the ad is ready only for S2S bidding outside bid mode.
     */
    @Override
    protected void onLoaderEnd( AdLoader loader){
       super.onLoaderEnd(loader);
        if (isS2SBidding()) {
            if (!isBidMode()) {
                onAdReady();
            }
        }
    }

    @Override
    protected void sendImpressionTrackers() {
        // An impression is sent through the loss notice URL with event type 1, the MD5 of the
        // winning loader's source type as the source, and winnerPrice.
        sendReportUrl(Md5Utils.MD5Encode(winnerLoader.getSource().getSourceType()), winnerPrice, 1);
    }

    /**
     * Does nothing unless a loss notice URL exists, bidType is 5 and configMode is 1.
     * lossNoticeUrl is rewritten in place, so its tokens are substituted only by the first call
     * that finds them.
     */
    protected void sendReportUrl(String source, int price, int type) {
        if (lossNoticeUrl != null && bidType == 5 && configMode == 1) {
            // A price of 0 puts an empty string in place of the price token; a price of 350 puts
            // 350.
            lossNoticeUrl = lossNoticeUrl.replace(priceToken, (price == 0) ? "":String.valueOf(price)).replace(sourceTypeToken, source);
            lossNoticeUrl = lossNoticeUrl.replace(positionToken, String.valueOf(type));
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossNoticeUrl);
            GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getContext()).Url(lossNoticeUrl)
                    .Success(s1 -> logRequestSuccess(s1))
                    .Fail(e1 -> logVolleyError(e1))
                    .build();
            request.request();
        }
    }

    @Override
    protected void sendClickTrackers() {
        // Same guard as the loss notice. Only the price token is replaced, using ownPrice and
        // leaving it empty when that is 0, and the result is written back into winNoticeUrl.
        if (winNoticeUrl != null && bidType == 5 && configMode == 1) {
            winNoticeUrl = winNoticeUrl.replace(priceToken, (ownPrice == 0)? "":String.valueOf(ownPrice));
            GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getContext()).Url(winNoticeUrl)
                    .Success(s -> logBidSuccess(s))
                    .Fail(e -> logBidError(e))
                    .build();
            request.request();
        }
    }

    /**
     * Copies the placement request id only when the map holds a String under that key; a null map
     * or any other value type is ignored.
     */
    protected void setPlacementRequest(Map<String, Object> map) {
        if (map != null && map.get(StringDecoder.decode("")) instanceof String) {
            statisticsAdBean.setPlacementRequestId((String) map.get(StringDecoder.decode("")));
        }
    }

    /**
     * The download flag comes from volumeMode: 0 leaves it unset, 1 gives false, and any other
     * value gives true.
     */
    protected RewardVideoAD createRewardVideoAd(Context ac, String login, RewardVideoADListener callback, String session) {
        Boolean hasDownLoad = null;
        if (volumeMode == 0) {
            hasDownLoad = null;
        } else {
            hasDownLoad = !(volumeMode == 1);
        }
        RewardVideoAD ad = null;
        // Without a session, the SDK constructor depends on whether the flag is set. With a
        // session, an unset flag is passed as true, because that constructor requires one.
        if (TextUtils.isEmpty(session)) {
            if (hasDownLoad == null) {
                ad = new RewardVideoAD(ac, login, callback);
            } else {
                ad = new RewardVideoAD(ac, login, callback, hasDownLoad);
            }
        } else {
            if (hasDownLoad != null) {
                ad = new RewardVideoAD(ac, login, callback, hasDownLoad, session);
            } else {
                ad = new RewardVideoAD(ac, login, callback, true, session);
            }
        }
        // Attaches the user id and media extra for server-side reward verification.
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getMediaExtra())
                .build());
        return ad;
    }

    /**
     * Outgoing bid requests and incoming responses are wrapped in this package's bidding wrapper
     * types.
     */
    @Override
    protected BiddingRequest wrapRequest(BiddingRequest request){
        return new BiddingRequestWrapper(request);
    }

    @Override
    protected AdDataInfo wrapResponse(AdDataInfo response){
        return new BiddingResponseWrapper(response);
    }

    /**
     * Extended listeners get the code and message in an ErrorInfo, plain listeners get only the
     * no-argument callback, and a null listener is skipped.
     */
    protected void notifyShowFailed( int errorCode, String message){
        if (adListener != null) {
            if (adListener instanceof ExtendedAdListener) {
                ((ExtendedAdListener) adListener).onAdShowFailed(new ErrorInfo(errorCode, message));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
    /**
     * With bidType 5 and bid mode, uses the price won in the S2S bid, or nothing if there was
     * none. With bidType 5 otherwise, uses eCPM divided by 100 unless it is -1, so 800 gives 8.0.
     * For other bid types, eCPMLevel is parsed as a double and a parse failure is ignored.
     */
    protected void notifyPrice(int eCPM,String eCPMLevel) {
        if (bidType == 5) {
            if (configMode == 1) {
                Double bidPrice = bidEcpm;
                if (bidPrice != null) {
                   setEcpmPrice(bidPrice);
                }
            } else {
                if (eCPM != -1) {
                    setEcpmPrice(eCPM / 100d);
                }
            }
        } else {
            try {
               setEcpmPrice(Double.valueOf(eCPMLevel));
            } catch (Exception ignore) { }
        }
    }

    // Copies app and ad details from the ad's extra info into statisticsAdBean.
    @Override
    protected void fillAdInfo() {
            // Builds a reduced JSON from three top-level strings of getAdInfo and two fields of a
            // nested JSON string. Whatever was put before an exception is still copied in the
            // finally block.
            JSONObject jsonInfo = null;
            try {
                JSONObject json = (JSONObject)getAdInfo();
                if (null != json) {
                    jsonInfo  = new JSONObject();
                    jsonInfo.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""),null));
                    jsonInfo.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""),null));
                    jsonInfo.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""),null));
                    // The nested value is itself JSON text; a default string is parsed when the
                    // key is absent.
                    JSONObject jsonOffline = new JSONObject(json.optString(StringDecoder.decode(""),StringDecoder.decode("")));
                    jsonInfo.put(StringDecoder.decode(""), jsonOffline.optString(StringDecoder.decode(""),null));
                    jsonInfo.put(StringDecoder.decode(""), jsonOffline.optString(StringDecoder.decode(""),null));
                }
                if (AdCoreContext.isDebug()){
                    LogUtils.logi(logTag, StringDecoder.decode("") + (jsonInfo == null ? StringDecoder.decode(""):jsonInfo.toString()));
                }
            } catch (Throwable e) {
                // Any Throwable, including a reflection error from getAdInfo, is logged here and
                // not rethrown.
                e.printStackTrace();
                LogUtils.loge(null, StringDecoder.decode(""));
            } finally {
                if ( jsonInfo != null) {
                    statisticsAdBean.setAdAppName(jsonInfo.optString(StringDecoder.decode(""),null));
                    statisticsAdBean.setAdAppDeveloperName(jsonInfo.optString(StringDecoder.decode(""),null));
                    statisticsAdBean.setAdAppPackageName(jsonInfo.optString(StringDecoder.decode(""),null));
                    statisticsAdBean.setAdDesc(jsonInfo.optString(StringDecoder.decode(""),null));
                    statisticsAdBean.setAdTitle(jsonInfo.optString(StringDecoder.decode(""),null));
                }
            }
        }

}
