/*
 * Builds a report of app details, device model, screen size, network type, SIM operator and device
 * identifiers with their MD5 hashes, and posts it as JSON to a server URL through the base network
 * controller. A single lazily created instance, bound to the ad core context, serves all callers.
 * On success the response is parsed into a DeviceReportResponse for the listener; on failure only
 * the error message is passed on.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.device.Md5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceReportController extends BaseNetController {
    /**
     * Holder idiom: class initialization creates INSTANCE on the first getInstance call, with no
     * explicit locking.
     */
    private static class Holder {
        private static final DeviceReportController INSTANCE = new DeviceReportController();
    }
    public static DeviceReportController getInstance() {
        return  Holder.INSTANCE;
    }
    private DeviceReportController() {
        super(AdCoreContext.getContext());
    }

    @Override
    protected String getFunName() {
        return null;
    }

    /**
     * Fills the request with one position item, app info, device info and the SDK token, then
     * sends it asynchronously; results arrive only through callback, which both listeners call
     * without a null check.
     */
    public final void reportDeviceInfo(final String appId, String positionId, String sdkToken, final ICommonRequestListener<DeviceReportResponse> callback) {
        // The request fields keep their short names because they are serialized as JSON keys.
        DeviceReportRequest deviceReportRequest = new DeviceReportRequest();
        DeviceReportRequest.DeviceItem deviceItem = new DeviceReportRequest.DeviceItem();
        deviceItem.b = positionId;
        deviceItem.c = StringDecoder.decode("");
        deviceItem.d = StringDecoder.decode("");
        deviceItem.e = StringDecoder.decode("");
        List<DeviceReportRequest.DeviceItem> arrayList = new ArrayList<>();
        arrayList.add(deviceItem);
        deviceReportRequest.b = arrayList;
        DeviceReportRequest.AppInfo appInfo = new DeviceReportRequest.AppInfo();
        appInfo.a = appId;
        appInfo.b = AppUtils.getAppVersionName();
        appInfo.c = AppUtils.getAppPackageName();
        appInfo.d = 1;
        appInfo.e = AppUtils.getAppName();
        deviceReportRequest.c = appInfo;
        DeviceReportRequest.DeviceInfo deviceInfo = new DeviceReportRequest.DeviceInfo();
        deviceInfo.a = Machine.getUserAgentWeb();
        deviceInfo.d = 1;
        deviceInfo.e = android.os.Build.BRAND;
        deviceInfo.f = android.os.Build.MANUFACTURER;
        deviceInfo.g = android.os.Build.MODEL;
        deviceInfo.h = StringDecoder.decode("");
        deviceInfo.i = Build.VERSION.RELEASE;
        deviceInfo.k = ScreenUtils.getScreenHeight();
        deviceInfo.j = ScreenUtils.getAppScreenWidth();
        deviceInfo.l = StringDecoder.decode("");
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        String simOperatorByMnc = PhoneUtils.getSimOperatorByMnc();
        // 65535 is (char) -1, a sentinel that matches no case below, so deviceInfo.m stays unset
        // when the operator is not recognised.
        char c = 65535;
        // The hash picks a candidate and equals confirms it, mapping the operator name to index 0,
        // 1 or 2; a name with a matching hash but different text keeps the sentinel.
        switch (simOperatorByMnc.hashCode()) {
            case 618558396:
                if (simOperatorByMnc.equals(StringDecoder.decode(""))) {
                    c = 2;
                    break;
                }
                break;
            case 618596989:
                if (simOperatorByMnc.equals(StringDecoder.decode(""))) {
                    c = 0;
                    break;
                }
                break;
            case 618663094:
                if (simOperatorByMnc.equals(StringDecoder.decode(""))) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                deviceInfo.m = StringDecoder.decode("");
                break;
            case 1:
                deviceInfo.m = StringDecoder.decode("");
                break;
            case 2:
                deviceInfo.m = StringDecoder.decode("");
                break;
        }
        // Network codes: Ethernet 101, Wi-Fi 100, 2G 2, 3G 3, 4G 4, and every other type 0.
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            deviceInfo.n = 101;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            deviceInfo.n = 100;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            deviceInfo.n = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            deviceInfo.n = 3;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            deviceInfo.n = 4;
        } else {
            deviceInfo.n = 0;
        }
        // Each identifier is sent both raw and as its MD5 hash.
        String imei = Machine.getIMEI(AdCoreContext.getContext());
        deviceInfo.p = imei;
        deviceInfo.q = Md5Utils.MD5Encode(imei);
        String oaid = AdCoreContext.getParams().getOaid();
        deviceInfo.r = oaid;
        deviceInfo.s = Md5Utils.MD5Encode(oaid);
        String androidId = Machine.getAndroidId(AdCoreContext.getContext());
        deviceInfo.t = androidId;
        deviceInfo.u = Md5Utils.MD5Encode(androidId);
        // j above uses the app screen width, while y here uses the full screen width.
        deviceInfo.x = ScreenUtils.getScreenHeight();
        deviceInfo.y = ScreenUtils.getScreenWidth();
        deviceReportRequest.d = deviceInfo;
        deviceReportRequest.f = sdkToken;
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode(""));
        // fastjson serializes the request and org.json re-parses it into the JSONObject the
        // builder needs; a JSONException is swallowed, so nothing is sent and the callback never
        // fires.
        try {
            ((SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(new JSONObject(JSON.toJSONString(deviceReportRequest)))
                    .Method(Request.Method.POST)
                    .Success(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The body is turned back into a string so fastjson can bind it onto
                            // DeviceReportResponse.
                            callback.onSuccess(JSON.parseObject(response.toString(), DeviceReportResponse.class));
                        }
                    })
                    .Fail(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // getMessage may return null when the error carries no message.
                            callback.onFail(volleyError.getMessage());
                        }
                    })
                    .build()).request();
        } catch (JSONException e) {

        }
    }

}
