/*
 * A network controller for the analytics service. upload POSTs a JSON body to a path under the
 * host that getHostXmsensors resolves and passes success and failure to the request builder.
 * getFunName names the service for the base controller.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;

import org.json.JSONObject;

/**
 * 统计数据上传到神策服务
 */
public class StatisticUploader extends BaseNetController {

    public StatisticUploader(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return IServerFunName.SHENCE_SERVICE;
    }

    public void upload(String path, JSONObject data, Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        requestBuilder().Url(getHostXmsensors(path)).Json(data).Success(success).Fail(failure).Method(Request.Method.POST).build().request();
    }
}
