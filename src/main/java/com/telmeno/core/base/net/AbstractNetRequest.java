/*
 * Base class for Volley requests that are configured through a chained builder. A subclass's
 * builder collects the URL, method, JSON body, listeners, retry policy and success code, and the
 * constructor copies them onto the request. Calling request() first builds a header string from a
 * per-context JSON header with a timestamp and an encoded copy of itself. It then picks the body,
 * passes both to the subclass's createRequest and adds the result to the queue. If building the
 * header throws a JSONException, the exception is printed and nothing is queued, so neither
 * listener is called.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * T is the concrete request type each builder produces, and U is the type the success listener
 * receives.
 */
public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, U>, U>  {
    protected static final String TAG = StringDecoder.decode("");
    protected int mMethod;
    protected JSONObject mRequestData = null;
    protected JSONArray mRequestArray = null;
    @NonNull
    protected String mRequestUrl;
    protected Response.Listener<U> mListener;
    protected Response.ErrorListener mErrorListener;
    protected RequestQueue mRequestQueue;
    protected Context mContext;
    protected DefaultRetryPolicy mDefaultRetryPolicy;

    /**
     * Stays 0 when the builder's SuccessCode is never called, since the builder field is a plain
     * int.
     */
    protected int mSuccessCode;

    /**
     * Primitive values are copied here, but the JSON objects, listeners and queue are the same
     * references the builder holds, so changing them after build affects this request.
     */
    protected AbstractNetRequest(AbstractNetRequestBuilder<T, U> builder) {
        mRequestData = builder.mRequestData;
        mRequestArray = builder.mRequestArray;
        mRequestUrl = builder.mRequestUrl;
        mListener = builder.mListener;
        mErrorListener = builder.mErrorListener;
        mContext = builder.mContext;
        mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        mRequestQueue = builder.mRequestQueue;
        mMethod = builder.mMethod;
        mSuccessCode = builder.mSuccessCode;
    }

    public abstract static class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, U>, U> {
        /**
         * Every request is a POST unless Method() is called before build.
         */
        protected int mMethod = com.android.volley.Request.Method.POST;
        protected int mSuccessCode;
        protected JSONObject mRequestData = null;
        protected JSONArray mRequestArray = null;
        protected String mRequestUrl;
        protected Response.Listener<U> mListener;
        protected Response.ErrorListener mErrorListener;
        protected Context mContext;
        protected DefaultRetryPolicy mDefaultRetryPolicy;
        protected RequestQueue mRequestQueue;

        /**
         * The context and queue are fixed at creation. Every other setting is optional, and each
         * setter returns this so calls can be chained.
         */
        protected AbstractNetRequestBuilder(Context context, RequestQueue requestQueue) {
            mContext = context;
            mRequestQueue = requestQueue;
        }

        public abstract T build();

        public AbstractNetRequestBuilder<T, U> Fail(Response.ErrorListener errorListener) {
            mErrorListener = errorListener;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Json(JSONObject params) {
            mRequestData = params;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> JsonArray(JSONArray params) {
            mRequestArray = params;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> Url(String url) {
            mRequestUrl = url;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Success(Response.Listener<U> listener) {
            mListener = listener;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Method(int method) {
            mMethod = method;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> retryPolicy(DefaultRetryPolicy retryPolicy) {
            mDefaultRetryPolicy = retryPolicy;
            return this;
        }
        public AbstractNetRequestBuilder<T, U> SuccessCode(int successCode) {
            mSuccessCode = successCode;
            return this;
        }

    }
    /**
     * The header is built before the body and the request. A JSONException anywhere in these steps
     * skips the add entirely.
     */
    public final void request() {
        try {
            String header = transformHearer(false);
            JSONObject jsonObject = transformJson();
            Request<?> request = createRequest(header, jsonObject);
            mRequestQueue.add(request);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    protected abstract Request<?> createRequest(String header, JSONObject jsonObject);

    /**
     * The timestamp is put in before encoding, so the encoded copy includes it. The encoded string
     * is then added to the same object, which goes through SecureVerifier.SecureVerifyAdHead
     * before it is turned into the returned string. request() always passes false, so it uses the
     * uncompressed encoding.
     */
    protected String transformHearer(boolean compress) throws JSONException {
        JSONObject phead = NetSeverUtils.getPheadJson(mContext);
        long timestamp = TimeCompat.currentTimeMillis();
        phead.put(StringDecoder.decode(""), timestamp);
        String encoded_body = compress ?  EncodeUtils.encodeCompressed(phead) : EncodeUtils.encode(phead);
        phead.put(StringDecoder.decode(""), encoded_body);
        SecureVerifier.SecureVerifyAdHead(phead);
        return phead.toString();
    }

    /**
     * The array wins only when it is non-null and non-empty. For example, a two-element array goes
     * to getParamJsonArray, while an empty or null array falls back to
     * getParamJsonObject(mRequestData), even if mRequestData is null.
     */
    protected JSONObject transformJson() {
        JSONObject postData = (mRequestArray != null && mRequestArray.length() > 0) ? NetSeverUtils.getParamJsonArray(mRequestArray) : NetSeverUtils.getParamJsonObject(mRequestData);
        return postData;
    }

}
