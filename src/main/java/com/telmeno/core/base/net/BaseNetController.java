/*
 * Base for controllers that send requests through a shared Volley queue taken from NetWorker. It
 * keeps the application context rather than the context passed in. Subclasses supply getFunName,
 * which is combined with a host and a service name to build URLs. get and post hand the
 * controller, tag, HTTP method and callbacks to RequestUtil. After destroy, both fields are null.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import unnamed.Callback;
import unnamed.Result;

public abstract class BaseNetController {
    protected Context mContext;
    protected RequestQueue mRequestQueue;

    protected BaseNetController(Context  context) {
        mContext = context.getApplicationContext();
        mRequestQueue = NetWorker.getRequestQueue(mContext);
    }

    /**
     * Cancels every request in the queue, because the filter accepts all of them. It then drops
     * the references, so a second call skips the cancel step.
     */
    public void destroy() {

        RequestQueue requestQueue = mRequestQueue;
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue = null;
        }
        mContext = null;
    }

    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    protected abstract String getFunName();

    /**
     * Uses the runtime subclass name, so all instances of one controller class share the same tag.
     */
    public String getTag() {
        return getClass().getSimpleName();
    }

    protected NetRequest.NetRequestBuilder requestBuilder() {
        return NetRequest.NetRequestBuilder.create(mContext, mRequestQueue);

    }

    public <T extends BaseModel> void get(Object tag, String path, Class<T> clazz, @Nullable Callback<JSONObject> data, @NonNull Callback<Result<T>> onSuccess) {
        RequestUtil.request(this, tag, Request.Method.GET, path, clazz, data, onSuccess);
    }

    public <T extends BaseModel> void post(Object tag, String path, Class<T> clazz, @Nullable Callback<JSONObject> data, @NonNull Callback<Result<T>> onSuccess) {
        RequestUtil.request(this, tag, Request.Method.POST, path, clazz, data, onSuccess);
    }


    /**
     * The argument is passed as the service, and getFunName() supplies the function part. For
     * example, getUrl("x") becomes NetSeverUtils.getUrl(getHost(), getFunName(), "x").
     */
    protected String getUrl(String funName) {
        return getUrl(getFunName(), funName);
    }

    protected String getUrl(String funName, String service) {
        return NetSeverUtils.getUrl(getHost(), funName, service);
    }

    /**
     * Same layout as getUrl, but it uses a different host from NetSeverUtils. The following two
     * helpers do the same with their own hosts.
     */
    protected String getHostCommerceNew(String funName) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), funName);
    }

    protected String getHostXmsensors(String funName) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostXmsensors(), getFunName(), funName);
    }

    protected String getNewUrl(String  funcName) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHost2(), getFunName(), funcName);
    }

}
