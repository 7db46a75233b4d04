/*
 * Builds JSON bodies and sends POST, GET and PUT requests through the BaseNetController request
 * builder, each to a URL from getUrl. The success and failure listeners go straight to the
 * builder. Any exception while building the body or the request is logged and swallowed, so
 * neither listener is called in that case.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class ReportNetController extends BaseNetController {

    private final String logTag = getClass().getSimpleName();
    public ReportNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        // getFunName is overridden from BaseNetController, which consumes the returned name.
        return StringDecoder.decode("");
    }

    public void postRequest(int type, int subType, String value, Response.Listener<org.json.JSONObject> success, Response.ErrorListener failure) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            org.json.JSONObject jobj = new org.json.JSONObject();
            jobj.put(StringDecoder.decode(""),type);
            // The sub-type field is sent only when positive; zero or a negative value leaves it
            // out of the POST body.
            if (subType > 0) {
                jobj.put(StringDecoder.decode(""), subType);
            }
            jobj.put(StringDecoder.decode(""),value);
            requestBuilder().Url(url).Json(jobj).Success(success).Fail(failure).Method(Request.Method.POST).build().request();
        }catch (Exception e) {
            LogUtils.loge(logTag,e);
            e.printStackTrace();
        }

    }

    public void fetchRequest( Response.Listener<org.json.JSONObject> success, Response.ErrorListener failure) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            org.json.JSONObject jobj = new org.json.JSONObject();
            // The GET request carries an empty JSON object as its body.
            requestBuilder().Url(url).Json(jobj).Success(success).Fail(failure).Method(Request.Method.GET).build().request();
        }catch (Exception e) {
            LogUtils.loge(logTag,e);
            e.printStackTrace();
        }

    }

    public void putRequest(int type, int subType, String value, Response.Listener<org.json.JSONObject> success, Response.ErrorListener failure) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            org.json.JSONObject jobj = new org.json.JSONObject();
            jobj.put(StringDecoder.decode(""),type);
            // Unlike postRequest, the sub-type is always written here, even when it is zero or
            // negative.
            jobj.put(StringDecoder.decode(""), subType);
            jobj.put(StringDecoder.decode(""),value);
            requestBuilder().Url(url).Json(jobj).Success(success).Fail(failure).Method(Request.Method.PUT).build().request();
        }catch (Exception e) {
            LogUtils.loge(logTag,e);
            e.printStackTrace();
        }

    }
}
