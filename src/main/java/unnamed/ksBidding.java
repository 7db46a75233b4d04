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
public class ksBidding extends BaseNetController {
    protected ksBidding() {
        super(AdCoreContext.getContext());
    }

    public static ksBidding getInstance() {
        return  Holder.INSTANCE;
    }

    private static class Holder {
        private static final ksBidding INSTANCE = new ksBidding();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHost3();
    }

    private final void sendJsonBid(String str, String str2, String str3, String str4, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> callback) {
        final String url = StringDecoder.decode("");
        JSONObject adImpInfo;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(""), str3);
            jSONObject.put(StringDecoder.decode(""), str4);
            jSONObject.put(StringDecoder.decode(""), str);
            JSONArray jSONArray = new JSONArray();
            adImpInfo = new JSONObject();
            adImpInfo.put(StringDecoder.decode(""), str2);
            adImpInfo.put(StringDecoder.decode(""), 1);
            jSONArray.put(0, adImpInfo);
            jSONObject.put(StringDecoder.decode(""), jSONArray);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + jSONObject.toString());
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jSONObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jSONObject) {
                            parseBidResponse(url, callback, jSONObject);
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handleVolleyError(url, callback, volleyError);
                }
            });
            NetWorker.getRequestQueue(AdCoreContext.getContext()).add(request);
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }

    }



    /**
     * 请求快手竞价
     *
     * @param str  sdkToken
     * @param str2 posId
     * @param iCommonRequestListener 请求监听
     */
    public final void requestBid(final String str, final String str2, String str3, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener) {
        if (LoaderConfig.getInstance().isDirectBidding()) {
            sendJsonBid(str, str2, AdCoreContext.getConfig().getAppKey(), str3, iCommonRequestListener);
        } else {
            sendProtobufBid(str, str2, iCommonRequestListener);
        }
    }

    private void sendProtobufBid(final String str, final String str2, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener) {
        ((ProtobufNetRequest) ProtobufNetRequest.requestBuilder(mContext, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(KuaiShouS2SBiddingBean.Req.newBuilder()
                        .setSdkToken(ProtobufUtils.toNonNullString(str))
                        .addAdImpInfo(
                                KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                        .setPosId(Long.parseLong(str2))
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


    private static void parseBidResponse(String str, ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> iCommonRequestListener, JSONObject jSONObject) {
        String str2;
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + str);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + jSONObject.toString());
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            long resultInt = jSONObject.optLong(StringDecoder.decode(""), -1);
            str2 = jSONObject.optString(StringDecoder.decode(""), "");
            long llsid = jSONObject.optLong(StringDecoder.decode(""), -1);
            KuaiShouS2SBiddingBean.KsOriginResponse.Builder newBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                    .setResult(resultInt)
                    .setErrorMsg(str2)
                    .setLlsid(llsid)
                    .setEgid(jSONObject.optString(StringDecoder.decode(""), ""))
                    .setCookie(jSONObject.optString(StringDecoder.decode(""), ""))
                    .setImpAdInfo(jSONObject.optString(StringDecoder.decode(""), ""))
                    .setExtra(jSONObject.optString(StringDecoder.decode(""), ""));
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(""));
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        newBuilder.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                .setCreativeId(optJSONObject.optLong(StringDecoder.decode(""), -1))
                                .setEcpm(optJSONObject.optLong(StringDecoder.decode(""), 0))
                                .setBidEcpm(optJSONObject.optLong(StringDecoder.decode(""), 0))
                                .setWinNoticeUrl(optJSONObject.optString(StringDecoder.decode(""), ""))
                                .setLossNoticeUrl(optJSONObject.optString(StringDecoder.decode(""), ""))
                                .build());

                    }
                }
            }
            iCommonRequestListener.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder()
                    .setRequestId("" + llsid)
                    .setKsOriginResponse(newBuilder.build())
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
        iCommonRequestListener.onFail(volleyError.getMessage());
    }

}
