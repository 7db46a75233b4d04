/*
 * Sends the Wx account binding request. bindWx packs the two ids, the nickname and the picture URL
 * into a JSON body and POSTs it through the BaseNetController request builder, reporting back to
 * the caller's Volley listeners. getUrl points the request at the commerce host through
 * NetSeverUtils.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxBindNetController extends BaseNetController {

    private final static String WX_BIND_KEY = StringDecoder.decode("");

    /**
     * Protected, so instances come only from this package or from subclasses.
     */
    protected WxBindNetController(Context context) {
        super(context);
    }


    public void bindWx(String openId, String unionId, String nickName, String picUrl, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        JSONObject json = new JSONObject();
        // A failed put is only printed, so the request still goes out with whatever fields were
        // added before it.
        try {
            json.put(StringDecoder.decode(""), openId);
            json.put(StringDecoder.decode(""), unionId);
            json.put(StringDecoder.decode(""), nickName);
            json.put(StringDecoder.decode(""), picUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBuilder().Url(getUrl(WX_BIND_KEY))
                .Json(json)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }


    /** * 获取当前模块的服务器Url(后台方法) */
    @Override
    protected String getUrl(String funName, String service) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), funName, service);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
