/*
 * Asks the bidding service for a bid on one ad position and returns the reply to an
 * ICommonRequestListener as the protobuf Resp type. requestBid chooses the transport by a
 * LoaderConfig flag. One is a Volley JsonObjectRequest carrying the app key, the caller's request
 * parameter and the SDK token, whose JSON reply is copied into the protobuf type. The other is a
 * ProtobufNetRequest carrying only the token and position id. Reply handling is static and the
 * shared instance keeps no per-request state; each call's listener travels with its own callbacks.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快手竞价
 */
public class KsBiddingNetController extends BaseNetController {
    /**
     * Protected rather than private, so subclasses can create instances besides the holder's
     * shared one.
     */
    protected KsBiddingNetController() {
        super(AdCoreContext.getContext());
    }

    public static KsBiddingNetController getInstance() {
        return  Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * Created on the first getInstance() call; class initialization guarantees a single
         * instance across threads.
         */
        private static final KsBiddingNetController INSTANCE = new KsBiddingNetController();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * Same host that sendProtobufBid passes explicitly to NetSeverUtils.getUrl.
     */
    @Override
    protected String getHost() {
        return NetSeverUtils.getHost3();
    }

    /**
     * Builds the JSON body with a single impression entry at index 0, holding the position id as a
     * string and a constant 1. Any exception while building or queuing goes to callback.onFail
     * instead of the caller.
     */
    private final void sendJsonBid(String sdkToken, String posId, String appKey, String bidRequestParam, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> callback) {
        final String url = StringDecoder.decode("");
        JSONObject adImpInfo;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(StringDecoder.decode(""), appKey);
            requestJson.put(StringDecoder.decode(""), bidRequestParam);
            requestJson.put(StringDecoder.decode(""), sdkToken);
            JSONArray adImpInfos = new JSONArray();
            adImpInfo = new JSONObject();
            adImpInfo.put(StringDecoder.decode(""), posId);
            adImpInfo.put(StringDecoder.decode(""), 1);
            adImpInfos.put(0, adImpInfo);
            requestJson.put(StringDecoder.decode(""), adImpInfos);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + requestJson.toString());
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            // Volley calls one of the two listeners. url is captured so both outcomes can be
            // logged with it.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            parseBidResponse(url, callback, response);
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handleVolleyError(url, callback, volleyError);
                }
            });
            // The request joins NetWorker's shared queue, and this method returns before any reply
            // arrives.
            NetWorker.getRequestQueue(AdCoreContext.getContext()).add(request);
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }

    }



    /**
     * 请求快手竞价
     *
     * @param sdkToken SDK token
     * @param posId 广告位 id
     * @param iCommonRequestListener 请求监听
     */
    public final void requestBid(final String sdkToken, final String posId, String bidRequestParam, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener) {
        // The flag is read on every call. Only the JSON path uses bidRequestParam and the
        // configured app key; the protobuf path ignores both.
        if (LoaderConfig.getInstance().isDirectBidding()) {
            sendJsonBid(sdkToken, posId, AdCoreContext.getConfig().getAppKey(), bidRequestParam, iCommonRequestListener);
        } else {
            sendProtobufBid(sdkToken, posId, iCommonRequestListener);
        }
    }

    /**
     * posId must be a decimal long: posId 90010 becomes 90010L. Long.parseLong throws
     * NumberFormatException for null or for text such as abc. Nothing here catches it, so the
     * exception reaches requestBid's caller instead of onFail.
     */
    private void sendProtobufBid(final String sdkToken, final String posId, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener) {
        ((ProtobufNetRequest) ProtobufNetRequest.requestBuilder(mContext, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(KuaiShouS2SBiddingBean.Req.newBuilder()
                        .setSdkToken(ProtobufUtils.toNonNullString(sdkToken))
                        .addAdImpInfo(
                                KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                        .setPosId(Long.parseLong(posId))
                                        .build()
                        )
                        .build())
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode("")))
                .Method(Request.Method.POST)
                .Success(new Response.Listener<KuaiShouS2SBiddingBean.Resp>() {
                    @Override
                    public void onResponse(KuaiShouS2SBiddingBean.Resp resp) {
                        notifyBidSuccess(iCommonRequestListener, resp);
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        notifyVolleyFail(iCommonRequestListener, volleyError);
                    }
                })
                .build()).request();


    }


    /**
     * Copies the JSON reply into the origin-response part of a Resp. A missing result or llsid
     * becomes -1, and missing strings become empty. onSuccess is called whatever the result value,
     * so callers must read result and errorMsg to tell a refused bid from a filled one.
     */
    private static void parseBidResponse(String url, ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener, JSONObject response) {
        String errorMsg;
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            long resultInt = response.optLong(StringDecoder.decode(""), -1);
            errorMsg = response.optString(StringDecoder.decode(""), "");
            long llsid = response.optLong(StringDecoder.decode(""), -1);
            KuaiShouS2SBiddingBean.KsOriginResponse.Builder originResponse = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                    .setResult(resultInt)
                    .setErrorMsg(errorMsg)
                    .setLlsid(llsid)
                    .setEgid(response.optString(StringDecoder.decode(""), ""))
                    .setCookie(response.optString(StringDecoder.decode(""), ""))
                    .setImpAdInfo(response.optString(StringDecoder.decode(""), ""))
                    .setExtra(response.optString(StringDecoder.decode(""), ""));
            // Non-object entries are skipped. A missing creative id becomes -1 and missing ecpm
            // values 0. optLong also accepts numeric text, so "250" is read as 250.
            JSONArray adBids = response.optJSONArray(StringDecoder.decode(""));
            if (adBids != null && adBids.length() > 0) {
                for (int i = 0; i < adBids.length(); i++) {
                    JSONObject adBid = adBids.optJSONObject(i);
                    if (adBid != null) {
                        originResponse.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                .setCreativeId(adBid.optLong(StringDecoder.decode(""), -1))
                                .setEcpm(adBid.optLong(StringDecoder.decode(""), 0))
                                .setBidEcpm(adBid.optLong(StringDecoder.decode(""), 0))
                                .setWinNoticeUrl(adBid.optString(StringDecoder.decode(""), ""))
                                .setLossNoticeUrl(adBid.optString(StringDecoder.decode(""), ""))
                                .build());

                    }
                }
            }
            // The request id is llsid as text, so llsid 123 gives "123" and a reply without it
            // gives "-1". The call is inside the try, so an exception from the listener's
            // onSuccess is also passed to onFail.
            iCommonRequestListener.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder()
                    .setRequestId("" + llsid)
                    .setKsOriginResponse(originResponse.build())
                    .build());
        } catch (Exception e) {
            iCommonRequestListener.onFail(e.getMessage());
        }
    }


    /**
     * 网络请求错误
     * @param url 请求的url
     * @param callback 回调
     * @param volleyError 网络请求错误
     */
    private static void handleVolleyError(String url, ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> callback, VolleyError volleyError) {
        // The fallback applies only to a null error. A VolleyError built without a message still
        // yields null here, and that null is passed to onFail.
        String errMsg = StringDecoder.decode("");
        if (volleyError != null) {
            errMsg = volleyError.getMessage();
        }
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + errMsg);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        callback.onFail(errMsg);
    }

    /**
     * 竞价成功通知
     */
    private static void notifyBidSuccess(ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener, KuaiShouS2SBiddingBean.Resp resp) {
        // JsonFormat output is built only when logging is on; the same Resp object then goes to
        // the listener unchanged.
        if (LogUtils.isLogEnable()) {
            LogUtils.logi(StringDecoder.decode(""),
                    StringDecoder.decode("") + JsonFormat.printToString(resp));
        }
        iCommonRequestListener.onSuccess(resp);
    }

    /**
     * Volley 请求失败
     */
    private static void notifyVolleyFail(ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener, VolleyError volleyError) {
        // volleyError must be non-null here. Its message may be null and is passed on as is.
        iCommonRequestListener.onFail(volleyError.getMessage());
    }

}
