/*
 * Sends JSON requests whose body and response pass through EncodeUtils, using the shared queue
 * from NetWorker.getRequestQueue. The builder fills in an empty body and requires a URL.
 * createRequest wraps the configured listeners so each outcome is logged before it is forwarded,
 * and it sets a retry policy. The nested request class encodes the body, sends a header taken from
 * the request tag and decodes the response. It then checks a return code in the decoded JSON: a
 * match passes one inner field on as a JSONObject, and a mismatch becomes a StarbabaServerError
 * with the code and message.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {

    protected SecurityNetRequest(AbstractNetRequest.AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // Success means a return code of 0; this value reaches the nested request as its
        // successCode argument and is compared in deliverResponse.
        this.mSuccessCode = SecurityJsonObjectRequest.STATUS_SUCCESS;
    }

    private static class SecurityBuilder extends AbstractNetRequest.AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {
        protected SecurityBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public SecurityNetRequest build() {
            // A missing body becomes an empty JSON object instead of failing later, while a
            // missing URL fails here at build time.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new SecurityNetRequest(this);
        }
    }

    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        // Every builder shares the one default queue, so results come back through that queue's
        // main-thread delivery.
        return new SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(String requestTAG, JSONObject requestJson) {
        // Both listeners capture requestTAG and route through the logging helpers below, which
        // forward to mListener or mErrorListener only when those are set.
        Response.Listener<JSONObject> listener = (response) -> logAndNotifySuccess(requestTAG, response);
        Response.ErrorListener errorListener = (error) -> logAndNotifyError(requestTAG, error);
        SecurityJsonObjectRequest request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, requestJson, requestTAG, listener, errorListener, mSuccessCode);
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Without a custom policy: a 10 second initial timeout, one retry and a backoff
            // multiplier of 1, which in Volley doubles the timeout to 20 seconds for the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        }

        //输出Request log
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            // An array body, when set, is logged in place of the object body; the request itself
            // is built from requestJson.
            if (mRequestArray != null) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            } else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestTAG);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        return request;
    }

    private void logAndNotifySuccess(String requestTAG, JSONObject response) {
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestTAG);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // With no listener set, the response is logged and then dropped.
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    private void logAndNotifyError(String requestTAG, VolleyError error) {
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestTAG);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if(mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Uses a String response type so parseNetworkResponse can return decoded text; deliverResponse
     * picks out the payload, and the lambda passed to super turns it into a JSONObject for the
     * caller's listener.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {
        public static final int STATUS_SUCCESS = 0;   //. 请求处理成功
        private String authHeader;
        private int expectedCode = STATUS_SUCCESS;

        public SecurityJsonObjectRequest(int method, String url, JSONObject headerInfo, String requestTAG, final Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, int successCode) {
            // The request JSON is encoded as text and becomes the body; JsonRequest converts that
            // text to bytes when sending.
            super(method, url, EncodeUtils.encode(headerInfo.toString()),
                    (response) -> deliverParsedResponse(listener, errorListener, response),
                    errorListener);
            if(LogUtils.isLogEnable()) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + EncodeUtils.encode(headerInfo.toString()));
            }
            expectedCode = successCode;
            authHeader = requestTAG;
            // drop one key from the tag before it is sent as header
            try {
                // A tag that is not valid JSON throws here, and the error is ignored, so the raw
                // tag stays as the header value.
                JSONObject jAuth = new JSONObject(requestTAG);
                if (jAuth.has(StringDecoder.decode(""))) {
                    jAuth.remove(StringDecoder.decode(""));
                    authHeader = jAuth.toString();
                }
            } catch (JSONException e) {
            }
        }

        private static void deliverParsedResponse(Response.Listener<JSONObject> listener,
                                                  Response.ErrorListener errorListener, String response) {
            // With no listener nothing is delivered, not even parse errors; a payload that is not
            // JSON object text reaches errorListener as a VolleyError.
            if (listener != null) {
                // 解析数据，以json数据形式返回
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    listener.onResponse(jsonObject);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty tag replaces the default headers with a single-entry map; an empty tag
            // falls back to Volley's defaults.
            if (!TextUtils.isEmpty(authHeader)) {
                Map<String, String> execResult = new HashMap<String, String>();
                execResult.put(StringDecoder.decode(""), authHeader);
                return execResult;
            } else {
                return super.getHeaders();
            }

        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Bytes become text with the platform default charset before decoding. Any failure
                // becomes a ParseError, which Volley routes to the error listener.
                String jsonString = new String(response.data);
                String decoded = EncodeUtils.decode(jsonString);
                // Cache headers are parsed from the response so Volley's disk cache can follow the
                // server's caching rules.
                return Response.success(decoded, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);
            try {
                JSONObject jo = new JSONObject(response);
                // optInt returns 0 when the code field is missing or not numeric, so when the
                // expected code is 0 a body without a code counts as success.
                int iReturnCode = jo.optInt(StringDecoder.decode(""));

                if (iReturnCode == expectedCode) {
                    String result = jo.optString(StringDecoder.decode(""));
                    // The inner field is forwarded only when it is non-empty and differs from one
                    // decoded value; otherwise a decoded fallback string is delivered. optString
                    // turns a nested object into its JSON text, which deliverParsedResponse parses
                    // back.
                    if(result != null && !StringDecoder.decode("").equals(result) && !"".equals(result)) {
                        super.deliverResponse(result);
                    } else {
                        super.deliverResponse(StringDecoder.decode(""));
                    }
                } else {
                    String sMsg = jo.optString(StringDecoder.decode(""));
                    // A mismatched code becomes a StarbabaServerError carrying the server code and
                    // message; RequestUtil.request reads that code into an unsuccessful model.
                    StarbabaServerError serverError = new StarbabaServerError();
                    serverError.setErrorCode(iReturnCode);
                    serverError.setMessage(sMsg);
                    deliverError(serverError);
                }
            } catch (Exception e) {
                if(LogUtils.isLogEnable())
                    e.printStackTrace();
                // 返回json解析错误
                ParseError err = new ParseError(e);
                // The ParseError keeps the original stack trace, so logs point at the JSON failure
                // rather than at this line.
                err.setStackTrace(e.getStackTrace());
                deliverError(err);
            }
        }

        @Override
        public String getBodyContentType() {
            // Replaces JsonRequest's default JSON content type with a decoded constant.
            return StringDecoder.decode("");
        }
    }
}
