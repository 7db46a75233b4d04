/*
 * Client for the account service: each public method builds a JSON body and POSTs it to one path
 * through the BaseNetController request builder, passing the Volley success and error listeners
 * straight through. getFunName selects the account service. The path keys are constants resolved
 * once when the class loads.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringDecoder;

/**
 * 账号服务：设备登录、微信登录、用户信息查询
 */
public class WxLoginRemote extends BaseNetController {

    private static final String DEVICE_LOGIN_KEY = StringDecoder.decode("");
    private static final String WX_LOGIN_KEY = StringDecoder.decode("");
    private static final String USER_QUERY_KEY = StringDecoder.decode("");
    private static final String LOGIN_INFO_KEY = StringDecoder.decode("");

    public WxLoginRemote(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return IServerFunName.ACCOUNT_SERVICE;
    }

    public void deviceLogin(Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        post(DEVICE_LOGIN_KEY, new JSONObject(), success, failure);
    }

    public void wxLogin(String iconUrl, String nickName, String openId, String unionId,
                        Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        JSONObject json = new JSONObject();
        // A failed put is only logged; the request is still sent with whatever fields were added.
        try {
            json.put(StringDecoder.decode(""), iconUrl);
            json.put(StringDecoder.decode(""), nickName);
            json.put(StringDecoder.decode(""), openId);
            json.put(StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(WX_LOGIN_KEY, json, success, failure);
    }

    public void requestWithParams(HashMap<String, String> params, Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        // The map's entries become the top-level fields of the JSON body.
        post(USER_QUERY_KEY, new JSONObject((Map<?, ?>) params), success, failure);
    }

    public void queryLoginInfo(Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        post(LOGIN_INFO_KEY, new JSONObject(), success, failure);
    }

    /**
     * All four calls share this helper, so the method code, URL building and listener wiring stay
     * in one place.
     */
    private void post(String path, JSONObject json, Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        // 1 = POST
        requestBuilder().Url(getUrl(path)).Json(json).Success(success).Fail(failure).Method(1).build().request();
    }
}
