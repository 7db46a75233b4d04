/*
 * Concrete request that always sends a Volley GET StringRequest to the builder's URL and hands the
 * raw response string to the listener. Callers get a builder through requestBuilder(context),
 * which uses NetWorker's queue for that context. build rejects a missing URL. The header built by
 * request() goes only to the two callbacks, which log the method, URL, body, header and outcome
 * when logging is on, then forward to the listener if one is set.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String > {

    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> builder) {
        super(builder);
    }

    /**
     * Private, so the only way to get one is through requestBuilder, which returns it typed as the
     * abstract builder.
     */
    private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest, String> {

        protected GETNetBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public GETNetRequest build() {
            // Only the URL is checked, and the listeners may be left null.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new GETNetRequest(this);
        }
    }

    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(String header, JSONObject jsonObject) {
        // Both lambdas capture the header so the logging callbacks can print it with the outcome.
        Response.Listener<String> listener = response -> handleResponse(header, response);
        Response.ErrorListener errorListener =  error -> handleError(header, error);
        // The method is always GET, whatever the builder's Method setting was.
        Request<?> jsonArrayRequest = new StringRequest(Request.Method.GET, mRequestUrl, listener, errorListener);
        return jsonArrayRequest;
    }

    /**
     * The log lines print the stored method, URL, JSON body and header, with an empty string for a
     * null body or error. If no error listener was set, the error is not passed on.
     */
    private void handleError(String header, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + header);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Logs the same fields as handleError, using the response text, with an empty string when it
     * is null. Without a success listener the response is dropped.
     */
    private void handleResponse(String header, String response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + header);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

}
