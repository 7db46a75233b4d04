/*
 * Turns one JSON API call into a typed callback. The caller fills request parameters through a
 * callback, the request goes out through the controller's builder, and the outcome comes back as a
 * Result. Success bodies are mapped onto the model class with Gson and flagged successful. Server
 * errors carrying a code become a model flagged unsuccessful, and other failures become an empty
 * Result.
 */
package com.telmeno.core.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import unnamed.Callback;
import unnamed.Result;

public class RequestUtil {


    /**
     * A null callback yields an empty object; an exception thrown by the callback is logged, and
     * any keys it added before failing are still sent.
     */
    private static JSONObject buildJsonParams(@Nullable Callback<JSONObject> saveParams) {
        JSONObject params = new JSONObject();
        if (saveParams == null) {
            return params;
        }
        try {
            saveParams.accept(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    public static <T extends BaseModel> void request(BaseNetController netController,
                                                     Object tag,
                                                     int method,
                                                     String path,
                                                     Class<T> modelClass,
                                                     @Nullable Callback<JSONObject> saveParams,
                                                     @NonNull Callback<Result<T>> callback) {
        // The chain ends with build().request(), so the request is sent as soon as it is
        // configured, with the method set last.
        netController.requestBuilder()
                .Url(netController.getUrl(path))
                .Json(buildJsonParams(saveParams))
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new GsonBuilder().create();
                            // Gson maps the whole response JSON onto modelClass; if mapping throws
                            // or yields null, the setSuccess call fails and the handler below
                            // hands Result.empty() to the callback.
                            T result = gson.fromJson(response.toString(), modelClass);
                            result.setSuccess(true);
                            callback.accept(Result.of(modelClass.cast(result)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.accept(Result.empty());
                        }
                    }
                }).Fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof StarbabaServerError) {
                    StarbabaServerError err = (StarbabaServerError) error;
                    try {
                        // Needs an accessible no-argument constructor on modelClass; if reflection
                        // fails, control falls through to Result.empty() below.
                        T result = modelClass.newInstance();
                        result.setCode(err.getErrorCode());
                        result.setSuccess(false);
                        callback.accept(Result.of(modelClass.cast(result)));
                        return;
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                callback.accept(Result.empty());
            }
        }).Method(method).build().request();
    }

    public static <T> void post(Object tag, String path, Class<T> responseModelClass,
                                Callback<JSONObject> saveParams,
                                Callback<Result<T>> callback) {


    }

}
