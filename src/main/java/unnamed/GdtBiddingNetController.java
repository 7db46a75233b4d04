/*
 * Sends a server-side bid request for one ad slot and hands the reply to an ICommonRequestListener
 * as a GDTS2SBiddingBean.Resp. requestBid picks one of two transports by a LoaderConfig flag. One
 * sends a protobuf body with ProtobufNetRequest. The other sends a fastjson-built JSON body as a
 * Volley JsonObjectRequest and copies the reply field by field into the same protobuf type. Both
 * paths gather the same app, screen, network and device values, so a field added to one should be
 * added to the other. The shared instance keeps no per-request state; each call's listener travels
 * with its own callbacks.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GdtBiddingNetController extends BaseNetController {

    private GdtBiddingNetController(){
        super(AdCoreContext.getContext());
    }

    public static GdtBiddingNetController getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and class
     * initialization guarantees a single instance across threads.
     */
    private static class InstanceHolder{
        private static final GdtBiddingNetController INSTANCE = new GdtBiddingNetController();
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * The flag is read on every call, so changing it in LoaderConfig switches the transport for
     * later requests. strategyKey is sent only on the JSON path; the protobuf path drops it.
     */
    public void requestBid(String appId, String tagId, String buyerId, String strategyKey, ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener){
        if (LoaderConfig.getInstance().isJsonBiddingEnabled()){
            requestJsonBid(appId, tagId, buyerId, strategyKey, iCommonRequestListener);
        } else {
            requestProtoBid(appId, tagId,  buyerId, iCommonRequestListener);
        }
    }

    private void requestProtoBid(String appId, String tagId, String buyerId, ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener){
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Maps the network type to the same codes the JSON path uses: ethernet 1, wifi 2, 2G 4, 3G
        // 5, 4G 6. Anything else, such as 5G or no network, gives 0, and 3 is never produced.
        int connectionType = networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET ? 1 :
                networkType == NetworkUtils.NetworkType.NETWORK_WIFI ? 2 :
                        networkType == NetworkUtils.NetworkType.NETWORK_2G ? 4 :
                                networkType == NetworkUtils.NetworkType.NETWORK_3G ? 5 :
                                        networkType == NetworkUtils.NetworkType.NETWORK_4G ? 6 : 0;
        // Generated protobuf setters throw NullPointerException on null, so values from the device
        // and app helpers are wrapped in toNonNullString to keep null out. The ifa field carries
        // the IMEI, and the device width is the app-area width, as on the JSON path.
        GDTS2SBiddingBean.Req bidRequest = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(GDTS2SBiddingBean.Ext.newBuilder().setBuyerId(ProtobufUtils.toNonNullString(buyerId))
                        .build())
                .setApp(GDTS2SBiddingBean.App.newBuilder().setId(ProtobufUtils.toNonNullString(appId))
                        .setBundle(ProtobufUtils.toNonNullString(AppUtils.getAppPackageName()))
                        .setName(ProtobufUtils.toNonNullString(AppUtils.getAppName()))
                        .build())
                .addImp(GDTS2SBiddingBean.Imp.newBuilder().setBidfloorcur(StringDecoder.decode(""))
                        .setTagid(ProtobufUtils.toNonNullString(tagId))
                        .setVideo(GDTS2SBiddingBean.Video.newBuilder().setH(ScreenUtils.getAppScreenHeight())
                                .setW(ScreenUtils.getAppScreenWidth()).build()).build())
                .setDevice(GDTS2SBiddingBean.Device.newBuilder().setUa(ProtobufUtils.toNonNullString(Machine.getUserAgentWeb())).setH(ScreenUtils.getScreenHeight()).setW(ScreenUtils.getAppScreenWidth())
                        .setConnectiontype(connectionType)
                        .setIfa(ProtobufUtils.toNonNullString(Machine.getIMEI(AdCoreContext.getContext())))
                        .setMake(ProtobufUtils.toNonNullString(Build.MANUFACTURER))
                        .setModel(ProtobufUtils.toNonNullString(Build.MODEL))
                        .setOsv(ProtobufUtils.toNonNullString(Build.VERSION.RELEASE))
                        .setOs(StringDecoder.decode(""))
                        .setDevicetype(StringDecoder.decode(""))
                        .setLanguage(StringDecoder.decode(""))
                        .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decode("")).build())
                        .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder().setOaid(ProtobufUtils.toNonNullString(AdCoreContext.getParams().getOaid()))
                                .setAndroidId(ProtobufUtils.toNonNullString(NetSeverUtils.getAndroidId(AdCoreContext.getContext()))).build())
                .build()).build();
        // The listener is reached only through notifySuccess with the parsed Resp or
        // notifyVolleyFail with the Volley error message.
        ProtobufNetRequest protobufNetRequest = ProtobufNetRequest.requestBuilder(mContext, GDTS2SBiddingBean.Resp.getDefaultInstance()).RequestProtobuf(bidRequest)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode("")))
                .Method(Request.Method.POST)
                .Success(resp -> notifySuccess(iCommonRequestListener, resp))
                .Fail(error -> notifyVolleyFail(iCommonRequestListener, error)).build();
        protobufNetRequest.request();
    }

    private void requestJsonBid(String appId, String tagId, String buyerId, String strategyKey, ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener){
        BidRequest bidRequest = new BidRequest();
        // The request id and the impression id come from two separate newSessionId() calls rather
        // than sharing one value.
        bidRequest.id = AdStatisticsReporter.newSessionId();
        BidRequest.Imp imp = new BidRequest.Imp();
        imp.id = AdStatisticsReporter.newSessionId();
        imp.type = StringDecoder.decode("");
        BidRequest.Imp.Size size = new BidRequest.Imp.Size();
        // The impression size uses the app-area height and width, while device.height below uses
        // the full screen height. parseBidResponse falls back to the device values when a bid
        // omits its size.
        size.height = ScreenUtils.getAppScreenHeight();
        size.width = ScreenUtils.getAppScreenWidth();
        imp.size = size;
        imp.tagId = tagId;
        ArrayList<BidRequest.Imp> impList = new ArrayList<>();
        impList.add(imp);
        bidRequest.imps = impList;

        BidRequest.App app = new BidRequest.App();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = AppUtils.getAppName();
        bidRequest.app = app;

        BidRequest.Device device = new BidRequest.Device();
        device.ua = Machine.getUserAgentWeb();    // UA
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        // Same mapping as requestProtoBid; keep the two in step so both transports report the same
        // code for a given network.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            device.connectionType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            device.connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G){
            device.connectionType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectionType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectionType = 6;
        } else {
            device.connectionType = 0;
        }

        device.imei = Machine.getIMEI(AdCoreContext.getContext());  // IMEI码
        // The hash is taken of whatever getIMEI returned, and both the raw and the hashed value
        // are sent.
        device.imeiMd5 = Md5Utils.MD5Encode(device.imei);  // IMEI码的MD5
        device.strategyKey = strategyKey;

        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode("");
        device.geo = geo;     // 地理位置
        device.make = Build.MANUFACTURER;     // 设备生产商
        device.model = Build.MODEL;     //设备型号
        device.os = StringDecoder.decode("");
        device.osVersion = Build.VERSION.RELEASE;   // 系统版本
        device.deviceType = StringDecoder.decode("");
        device.language = StringDecoder.decode("");

        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        deviceExt.oaid = AdCoreContext.getParams().getOaid();
        deviceExt.androidId = NetSeverUtils.getAndroidId(AdCoreContext.getContext());
        device.ext = deviceExt;
        bidRequest.device = device;

        BidRequest.Extension extension = new BidRequest.Extension();
        extension.buyerId = buyerId;
        bidRequest.ext = extension;

        String url = StringDecoder.decode("");
        JSONObject jsonObject;
        try {
            // fastjson writes the POJO to text, which org.json then reparses because
            // JsonObjectRequest takes a JSONObject body. Any failure here goes to onFail and the
            // method returns, so no request is sent.
            jsonObject = new JSONObject(JSON.toJSONString(bidRequest));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            iCommonRequestListener.onFail(e.getMessage());
            return;
        }

        // This block only logs. It is wrapped so that a logging failure also ends in onFail
        // instead of an exception escaping to the caller.
        try {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
        } catch (Exception e) {
            iCommonRequestListener.onFail(e.getMessage());
            return;
        }

        try {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject.toString());
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            // Volley calls one of the two lambdas. url and bidRequest are captured so the reply
            // can be logged and missing bid sizes filled from the request.
            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    response -> parseBidResponse(url, bidRequest, iCommonRequestListener, response),
                    volleyError -> logAndFail(url, iCommonRequestListener, volleyError));
            NetWorker.getRequestQueue(AdCoreContext.getContext()).add(jsonRequest);
        } catch (Exception e) {
            // An exception while creating or queuing the request is reported the same way as a
            // network error.
            iCommonRequestListener.onFail(e.getMessage());
        }
    }

    /**
     * Logs the url and message, then reports the message. The fallback applies only to a null
     * error. A VolleyError built without a message still returns null from getMessage(), so onFail
     * may receive null.
     */
    private static void logAndFail(String url, ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener, VolleyError volleyError){
        String message = StringDecoder.decode("");
        if (volleyError != null) {
            message = volleyError.getMessage();
        }
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + message);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

        iCommonRequestListener.onFail(message);
    }

    /**
     * Copies the JSON reply into a Resp by hand. Missing top-level strings become empty, and
     * non-object entries in the seat and bid arrays are skipped. A seat with no bids is still
     * added. An empty or absent seat array still ends in onSuccess with a Resp that has no seats,
     * so callers must check for bids themselves.
     */
    private static void parseBidResponse(String url, BidRequest bidRequest, ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener, JSONObject jsonObject){
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject.toString());
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

        try {
            GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                    .setId(jsonObject.optString(StringDecoder.decode(""), ""))
                    .setBidid(jsonObject.optString(StringDecoder.decode(""), ""))
                    .setCur(jsonObject.optString(StringDecoder.decode(""), ""))
                    .setToken(jsonObject.optString(StringDecoder.decode(""), ""))
                    .setNbr(jsonObject.optString(StringDecoder.decode(""), ""));
            JSONArray seatbid = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (seatbid != null && seatbid.length() > 0) {
                for (int i = 0; i < seatbid.length(); i++) {
                    JSONObject seatbidJSONObject = seatbid.optJSONObject(i);
                    if (seatbidJSONObject == null) {
                        continue;
                    }
                    GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                            .setSeat(seatbidJSONObject.optString(StringDecoder.decode(""), ""));
                    JSONArray bidArray = seatbidJSONObject.optJSONArray(StringDecoder.decode(""));
                    if (bidArray != null && bidArray.length() > 0) {
                        for (int j = 0; j < bidArray.length(); j++) {
                            JSONObject bidJSON = bidArray.optJSONObject(j);
                            if (bidJSON == null) {
                                continue;
                            }
                            // optString returns a number as its text, so a price of 12.5 becomes
                            // "12.5" and parses back to 12.5. If the text is not a number,
                            // Double.parseDouble throws NumberFormatException and the outer catch
                            // reports onFail. The whole reply is then lost, not just that bid.
                            // Missing h and w fall back to the request's device height and width.
                            GDTS2SBiddingBean.Bid.Builder bidBuilder = GDTS2SBiddingBean.Bid.newBuilder()
                                    .setPrice(Double.parseDouble(bidJSON.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                    .setLurl(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setNurl(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setId(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setImpid(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setCid(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setCrid(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setBundle(bidJSON.optString(StringDecoder.decode(""), ""))
                                    .setH(bidJSON.optInt(StringDecoder.decode(""), bidRequest.device.height))
                                    .setW(bidJSON.optInt(StringDecoder.decode(""), bidRequest.device.width));
                            seatBidBuilder.addBid(bidBuilder.build());
                        }
                    }
                    builder.addSeatbid(seatBidBuilder.build());
                }
            }
            // The call is inside the try, so an exception thrown by the listener's onSuccess is
            // caught and passed to onFail as well.
            iCommonRequestListener.onSuccess(builder.build());
        }catch (Exception e){
            iCommonRequestListener.onFail(e.getMessage());
        }

    }

    /**
     * Formats the Resp with JsonFormat only when logging is enabled, sparing that cost otherwise,
     * then passes the same object to the listener.
     */
    private static void notifySuccess(ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener,GDTS2SBiddingBean.Resp obj) {
        if (LogUtils.isLogEnable()) {
            String logString = StringDecoder.decode("");
            logString += JsonFormat.printToString(obj);
            LogUtils.logi(StringDecoder.decode(""), logString);
        }
        iCommonRequestListener.onSuccess(obj);
    }

    /**
     * error must be non-null here. Its message may be null and is passed on as is.
     */
    private static void notifyVolleyFail(ICommonRequestListener<GDTS2SBiddingBean.Resp> iCommonRequestListener, VolleyError error) {
        iCommonRequestListener.onFail(error.getMessage());
    }

}
