/*
 * Loads feed ads through a server-to-server bid when isS2SBidding() is true, and through the base
 * loadAd() otherwise. startBiddingLoad gets a bid token from KsAdSDK and sends it through
 * KsBiddingNetController. On a winning first bid it stores a rewritten JSON copy of the response
 * in bidResponse, which buildAdScene then puts on every later scene it builds. Failures go through
 * notifyFailure, which moves to the UI thread, marks the load failed and sends the loss notice.
 * The win and loss notice URLs come from the base class, get their price placeholders filled, and
 * are sent as GET requests.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BiddingFeedAdLoader extends AdLoader {



    /**
     * 竞价返回值
     */
    protected String bidResponse;

    public BiddingFeedAdLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                               AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest,positionConfig,adListener,adParams,sceneAdId);
    }

    /**
     * Sends the loss notice only when the bid supplied a loss URL; placeholders in the URL get the
     * winning price, a data-resource flag and a source label.
     */
    @Override
    protected void sendImpressionTrackers() {
        if (lossNoticeUrl != null) {
            String respSourceType = winnerLoader.getSource().getSourceType();
            // dataResource is 1 when the winner's source type equals the first decoded constant
            // and 2 otherwise; only in the 2 case does the label depend on the winner's type.
            int dataResource = respSourceType.equals(StringDecoder.decode("")) ? 1 : 2;
            String sourceTypeStr = StringDecoder.decode("");
            if (dataResource == 2) {
                // the source type is matched by hash code first, then compared in full
                int sourceIndex = -1;
                int hashCode = respSourceType.hashCode();
                if (hashCode == 67034) {
                    if (respSourceType.equals(StringDecoder.decode(""))) {
                        sourceIndex = 0;
                    }
                } else if (hashCode == 70423) {
                    if (respSourceType.equals(StringDecoder.decode(""))) {
                        sourceIndex = 1;
                    }
                } else if (hashCode == 93498907) {
                    if (respSourceType.equals(StringDecoder.decode(""))) {
                        sourceIndex = 2;
                    }
                }
                // A matching hash whose text still differs leaves sourceIndex at -1, so it gets
                // the default label, the same as an unknown type.
                switch (sourceIndex) {
                    case 0:
                        sourceTypeStr = StringDecoder.decode("");
                        break;
                    case 1:
                        sourceTypeStr = StringDecoder.decode("");
                        break;
                    case 2:
                        sourceTypeStr = StringDecoder.decode("");
                        break;
                    default:
                        sourceTypeStr = StringDecoder.decode("");
                        break;
                }
            }
            // String.replace swaps every occurrence of each placeholder, and the price goes in as
            // its String.valueOf text; lossNoticeUrl itself stays unchanged and both forms are
            // logged.
            String lossUrl = lossNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(winnerPrice))
                    .replace(StringDecoder.decode(""), String.valueOf(dataResource))
                    .replace(StringDecoder.decode(""), sourceTypeStr);
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossNoticeUrl);
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossUrl);
            // The request is not waited on: success and failure only log, and nothing retries it
            // or records the outcome.
            GETNetRequest.requestBuilder(AdCoreContext.getApplication())
                    .Url(lossUrl)
                    .Success(response -> logFeedSuccess(response))
                    .Fail(error -> logFeedError(error))
                    .build()
                    .request();
        }
    }

    /**
     * Sends the win notice when a URL is present, with one placeholder filled from getEcpm() and
     * another from secondPrice; the result is only logged.
     */
    @Override
    protected void sendClickTrackers() {
        if (winNoticeUrl != null) {
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + getEcpm());
            String clickPriceUrl = winNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(getEcpm()))
                    .replace(StringDecoder.decode(""), String.valueOf(secondPrice));
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + clickPriceUrl);
            GETNetRequest.requestBuilder(AdCoreContext.getApplication())
                    .Url(clickPriceUrl)
                    .Success(response -> logSecondarySuccess(response))
                    .Fail(error -> logSecondaryError(error))
                    .build()
                    .request();
        }
    }

    private void logFeedSuccess(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logFeedError(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""),StringDecoder.decode(""));
    }

    private void logSecondarySuccess(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logSecondaryError(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""),StringDecoder.decode(""));
    }

    /**
     * Always true for this loader.
     */
    @Override
    protected boolean isAdReusable() {
        return true;
    }

    /**
     * 是否实现了bidding接口，如果实现了就走bidding的流程load广告
     */
    @Override
    public boolean isBiddingRequest() {
        return isS2SBidding();
    }

    /**
     * In bidding mode the order is token, bid request, then parsing. A missing or empty token
     * fails at once with code 504 and never reaches the network.
     */
    @Override
    protected void startBiddingLoad() {
        if (isS2SBidding()) {
            String adRequestBody = buildBidToken();

            if (TextUtils.isEmpty(adRequestBody)) {
                notifyFailure( String.valueOf(504), StringDecoder.decode(""));
                return;
            }

            KsBiddingNetController.getInstance()
                    .requestBid(adRequestBody, positionId, bidRequestParam, new ICommonRequestListener<KuaiShouS2SBiddingBean.Resp>() {
                        @Override
                        public void onSuccess(KuaiShouS2SBiddingBean.Resp data) {
                            // Success needs result code 1 and at least one bid; only the first bid
                            // is used.
                            KuaiShouS2SBiddingBean.KsOriginResponse serverResp = data.getKsOriginResponse();
                            String errorCode = String.valueOf(serverResp.getResult());
                            String errorMessage =serverResp.getErrorMsg();
                            List<KuaiShouS2SBiddingBean.AdBids> adInfoList = serverResp.getAdBidsList();
                            if (serverResp.getResult() ==1 && !adInfoList.isEmpty()) {
                                KuaiShouS2SBiddingBean.AdBids firstBid = adInfoList.get(0);
                                if (!TextUtils.isEmpty(String.valueOf(firstBid.getBidEcpm()))) {
                                    String bidWinUrl = firstBid.getWinNoticeUrl();
                                    // The first bid's ecpm replaces its bidEcpm in the stored copy
                                    // and also fills the win URL placeholder, so the response
                                    // given to the SDK and the win notice carry the same price.
                                    long secondBid = firstBid.getEcpm();
                                    if (!TextUtils.isEmpty(bidWinUrl)) {
                                        bidWinUrl = bidWinUrl.replace(StringDecoder.decode(""),
                                                String.valueOf(secondBid));
                                    }
                                    try {
                                        // Protobuf messages cannot be changed in place, so the
                                        // copy is built through toBuilder with bid 0 replaced, and
                                        // printToString turns it into JSON. Any exception here
                                        // becomes code 512 and falls through to the failure path.
                                        bidResponse = JsonFormat.printToString(serverResp.toBuilder().setAdBids(0,
                                                serverResp.getAdBids(0)
                                                        .toBuilder()
                                                        .setBidEcpm(secondBid)
                                                        .setWinNoticeUrl(bidWinUrl)
                                                        .build())
                                                .build()
                                        );
                                        // The ecpm is divided by 100.0 to get the price passed on;
                                        // for example, 1234 becomes 12.34.
                                        Double adPrice =  firstBid.getEcpm() / 100.0;
                                        applyBidResult(bidResponse, adPrice,bidWinUrl, firstBid.getLossNoticeUrl());
                                        // Returning here keeps a successful bid out of the
                                        // notifyFailure call below.
                                        return;
                                    } catch (Exception e) {
                                        errorCode = String.valueOf(512);
                                        errorMessage = StringDecoder.decode("");
                                    }
                                }
                            }

                            // These fallbacks replace an empty code with 512 and an empty message
                            // with a default text, so the failure report always carries both.
                            if (TextUtils.isEmpty(errorCode)) {
                                errorCode = String.valueOf(512);
                            }
                            if (TextUtils.isEmpty(errorMessage)) {
                                errorMessage = StringDecoder.decode("");
                            }

                            notifyFailure(errorCode, errorMessage);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // Transport failures use code 510 together with the listener's own
                            // message.
                            notifyFailure( String.valueOf(510), errorMsg);
                        }
                    });


        } else {
            loadAd();
        }
    }


    /**
     * Failure handling is always posted to the UI thread through ThreadUtils, whichever thread
     * reported it.
     */
    private void notifyFailure(String errorCode, String errorMsg) {
        ThreadUtils.runInUIThread(() -> deliverResult(errorCode, errorMsg));
    }

    /**
     * The loadFinished check turns a repeated failure, or a failure after the load has already
     * ended, into a no-op. After marking and reporting, sendImpressionTrackers sends the loss
     * notice if a loss URL was stored.
     */
    private void deliverResult(String errorCode, String errorMsg) {
        if (loadFinished) {
            return;
        }
        markLoadFailed();
        reportLoadFailure(errorCode + StringDecoder.decode("") + errorMsg);
        sendImpressionTrackers();
    }

    /**
     * Copies app and description details from the SDK AdInfo into statisticsAdBean. A null result,
     * or any Throwable while fetching or casting it, leaves the bean untouched. With an app name
     * it sets name, developer and package; otherwise it sets only the product name.
     */
    @Override
    protected void fillAdInfo() {
        AdInfo adInfo;
        try {
            adInfo = (AdInfo) getAdInfo();
            if (adInfo == null) return;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null , StringDecoder.decode(""));
            return;
        }
        if (adInfo.adBaseInfo != null) {
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                statisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
                statisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                statisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                statisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
            }
            statisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }

    /**
     * Reads one request id from the map under a decoded key; a null map or a missing value leaves
     * the placement request id unchanged.
     */
    protected void applyPlacementRequestId(Map<String, Object> requestInfo){
        if (requestInfo != null ) {
            Object requestId = requestInfo.get(StringDecoder.decode(""));
            if (requestId != null) {
                statisticsAdBean.setPlacementRequestId(requestId.toString());
            }
        }
    }




    /**
     * Runs the task only when the KsAdSDK load manager exists; otherwise it marks the load failed
     * and reports it without running the task.
     */
    protected void runIfSdkReady(Runnable runnable) {
        if (KsAdSDK.getLoadManager() == null) {
            markLoadFailed();
            reportLoadFailure(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    /**
     * Returns null when the load manager is missing, and startBiddingLoad treats that like an
     * empty token.
     */
    private String buildBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(buildAdScene().build());
    }

    /**
     * Long.parseLong throws NumberFormatException if positionId is not numeric. The reward
     * callback extra data carries getMediaExtra() and getUserId() under two decoded keys.
     */
    protected KsScene.Builder buildAdScene() {
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        HashMap<String, String> customData = new HashMap<>();
        String requestInfoId = getMediaExtra();
        customData.put(StringDecoder.decode(""), requestInfoId);
        String uhid = getUserId();
        customData.put(StringDecoder.decode(""), uhid);
        builder.rewardCallbackExtraData(customData) ;
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }



}
