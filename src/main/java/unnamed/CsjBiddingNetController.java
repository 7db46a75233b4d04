/*
 * Sends server-to-server bid requests for one ad slot and reports the result to a listener as a
 * CSJS2SBiddingBean.Resp. requestBid picks the custom or the default protocol according to the
 * LoaderConfig flag. Both post a protobuf body whose slot id joins the product id, the slot id and
 * the OS version, and both pass failures to the listener as the error message. The custom response
 * is converted into the default shape, so callers handle only one type.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingCustomBean;

public final class CsjBiddingNetController extends BaseNetController {

    /**
     * Private, so the only instance is the one held in InstanceHolder, built with the context from
     * AdCoreContext.
     */
    private CsjBiddingNetController() {
        super(AdCoreContext.getContext());
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * The holder class is loaded on the first call, so the instance is created then and reused
     * afterwards.
     */
    public static CsjBiddingNetController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Parses the reply as the custom BidResponse, which notifyBidSuccess converts. A null app id
     * or client ip is turned into a non-null string before the request is built.
     */
    private void requestBidCustom(String appId, String adslotId, String osVersion, String clientIp, final ICommonRequestListener<CSJS2SBiddingBean.Resp> listener) {
        ProtobufNetRequest request = (ProtobufNetRequest) ProtobufNetRequest.requestBuilder(mContext, CSJS2SBiddingCustomBean.BidResponse.getDefaultInstance())
                .customResponse()
                .RequestProtobuf(CSJS2SBiddingCustomBean.BidRequest.newBuilder().setRequestId(ProtobufUtils.toNonNullString(AdStatisticsReporter.newSessionId()))
                        .setAdxName(StringDecoder.decode(""))
                        .setIp(ProtobufUtils.toNonNullString(clientIp))
                        .addAdslots(CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder().setId(StringDecoder.decode("") + AdCoreContext.getProductId() + StringDecoder.decode("") + adslotId + StringDecoder.decode("") + osVersion).build())
                        .setSdkToken(ProtobufUtils.toNonNullString(appId)).build())
                .Url(StringDecoder.decode(""))
                .Method(Request.Method.POST)
                .Success(response -> {
                    notifyBidSuccess(listener, response);
                })
                .Fail(error -> notifyFailedResponse(listener, error))
                .build();
        // Nothing is sent until request() is called on the built request.
        request.request();
    }

    public void requestBid(String appId, String adslotId, String osVersion, String clientIp, final ICommonRequestListener<CSJS2SBiddingBean.Resp> listener){

        if (LoaderConfig.getInstance().useCustomBidding()){
            requestBidCustom(appId,  adslotId, osVersion, clientIp, listener);
        }else {
            requestBidDefault(appId,  adslotId, osVersion, listener);
        }
    }

    /**
     * The reply is parsed directly as Resp, so success needs no conversion. The URL is built from
     * the third host.
     */
    private void requestBidDefault(String appId, String adslotId, String osVersion, final ICommonRequestListener<CSJS2SBiddingBean.Resp> listener) {
        ProtobufNetRequest request = (ProtobufNetRequest) ProtobufNetRequest.requestBuilder(mContext, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(CSJS2SBiddingBean.Req.newBuilder().setToken(ProtobufUtils.toNonNullString(appId))
                        .addAdsLots(StringDecoder.decode("") + AdCoreContext.getProductId() + StringDecoder.decode("") + adslotId + StringDecoder.decode("") + osVersion)

                        .build())
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode("")))
                .Method(Request.Method.POST)
                .Success(response -> {
                    notifySuccess(listener, response);
                })
                .Fail(error -> notifyFailure(listener, error))
                .build();
        request.request();
    }

    /**
     * Logs the reply as JSON only when logging is on, then passes it on unchanged.
     */
    private static void notifySuccess(ICommonRequestListener<CSJS2SBiddingBean.Resp> listener, CSJS2SBiddingBean.Resp response) {
        if (LogUtils.isLogEnable()) {
            StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(JsonFormat.printToString(response));
            LogUtils.logi(StringDecoder.decode(""), builder.toString());
        }
        listener.onSuccess(response);
    }


    private static void notifyBidSuccess(ICommonRequestListener<CSJS2SBiddingBean.Resp> listener, CSJS2SBiddingCustomBean.BidResponse response){
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        builder.append(JsonFormat.printToString(response));
        LogUtils.logi(StringDecoder.decode(""), builder.toString());

        // Status code, reason and description are always copied, even when no ad came back.
        CSJS2SBiddingBean.Resp.Builder bidBuilder = CSJS2SBiddingBean.Resp.newBuilder()
                .setStatusCode(response.getStatusCode())
                .setReason(response.getReason())
                .setDesc(response.getDesc());
        // Only the first ad is read; with no ads, the price and the ad markup stay unset.
        if(response.getAdsCount() > 0){
            // The price is divided by 100, so 1250 becomes 12.5.
            double price =  response.getAds(0).getPrice()/100.0;
            bidBuilder.setPrice(price);
            CSJS2SBiddingCustomBean.BidResponse.Ad.MaterialMeta materialMeta =  response.getAds(0).getCreative();
            // The markup and notice URLs are copied only when the ad has at least one win or loss
            // notice URL.
            if(materialMeta.getWinNoticeUrlCount() > 0 || materialMeta.getLossNoticeUrlCount() > 0){
                bidBuilder.setAdm(materialMeta.getAdm());
                for(String url :materialMeta.getWinNoticeUrlList() ){
                    bidBuilder.addWinNoticeUrl(url);
                }

                for(String url :materialMeta.getLossNoticeUrlList() ){
                    bidBuilder.addLossNoticeUrl(url);
                }
            }
        }

        listener.onSuccess(bidBuilder.build());
    }


    /**
     * getMessage() can return null, and that null is what reaches onFail.
     */
    private static void notifyFailure(ICommonRequestListener<CSJS2SBiddingBean.Resp> listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    private static void notifyFailedResponse(ICommonRequestListener<CSJS2SBiddingBean.Resp> listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    /**
     * Holds the single instance, created when this class is first loaded.
     */
    private static class InstanceHolder {
        private static final CsjBiddingNetController INSTANCE = new CsjBiddingNetController();
    }

}
