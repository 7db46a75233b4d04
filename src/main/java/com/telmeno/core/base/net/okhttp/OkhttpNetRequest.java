/*
 * Sends JSON requests through one shared OkHttp client and reports results through Volley's
 * listener interfaces. request builds header JSON from NetSeverUtils, adds a timestamp and an
 * EncodeUtils value, and sends it as a single header. It wraps any data in an outer object,
 * encodes that as a POST body, and enqueues the call. The callback decodes the reply with
 * EncodeUtils and checks its status field against 0. It then passes the data object, a server
 * error, a ParseError or a VolleyError to the listeners on the UI thread, logging when enabled.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class OkhttpNetRequest {

    /**
     * Created lazily by newOkHttpClient and reused for every request.
     */
    private static OkHttpClient client;
    protected static final String TAG = StringDecoder.decode("");

    /**
     * Writes method, URL, data, header JSON and the decoded reply as a block of verbose log lines;
     * does nothing when logging is disabled.
     */
    private static void logSuccess(@NonNull Call call,String jsonRequestStr,JSONObject data,JSONObject jsonResult) {
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            String method = request.method();
            LogUtils.logv(TAG, StringDecoder.decode("") + method);
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG,StringDecoder.decode("")+(data==null? "":data.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + jsonRequestStr);
            LogUtils.logv(TAG, StringDecoder.decode("") + jsonResult);
            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Same layout as logSuccess, except that the last line is the exception message instead of the
     * reply.
     */
    private static void logFailure(@NonNull Call call,String jsonRequestStr,JSONObject data ,Exception  exception){
        if(LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            String method = request.method();
            LogUtils.logv(TAG, StringDecoder.decode("") + method);
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG,StringDecoder.decode("")+(data==null? "":data.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + jsonRequestStr);
            LogUtils.logv(TAG, StringDecoder.decode("") + exception.getMessage());
            LogUtils.logv(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * The first call builds the client with a 30-second connect timeout, connection retry enabled
     * and NetworkOkhttpListener's event listener factory; later calls return that same instance.
     */
    public static OkHttpClient newOkHttpClient(){
        if(client==null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    public static void request(
            final Context context,
            String requestUrl,
            final JSONObject data,
            com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener)
    {
        JSONObject json = NetSeverUtils.getPheadJson(context);
        try {
            // The timestamp is added before EncodeUtils.encode runs, so the encoded value is
            // computed over JSON that already contains it. A JSONException is ignored, which
            // leaves whatever keys were added before the failure.
            json.put(StringDecoder.decode(""), System.currentTimeMillis());
            json.put(StringDecoder.decode(""), EncodeUtils.encode(json));
        } catch (JSONException e) {
        }
        final String jsonRequestStr = json.toString();
        Headers.Builder headersBuilder = new Headers.Builder();
        // addUnsafeNonAscii lets the header carry non-ASCII characters, which Headers.Builder.add
        // would reject.
        headersBuilder.addUnsafeNonAscii(StringDecoder.decode(""), jsonRequestStr);
        Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl)
                .headers(headersBuilder.build())
                ;

        // Only non-null data turns the request into a POST; with null data no body is set and
        // OkHttp sends a GET.
        if (data != null)
        {
            // data is nested under one key of an outer object. The serialized outer object is then
            // encoded by EncodeUtils and sent with a decoded media type.
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""),data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String body = jsonObject.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(body));
            requestBuilder.post(requestBody);
        }
        Request request = requestBuilder.build();
        // enqueue runs the call off the caller's thread. Each outcome below is handed to
        // ThreadUtils.runInUIThread before any listener is invoked.
        newOkHttpClient().newCall(request).enqueue(new Callback() {

            // Each helper below runs on the UI thread, logs the outcome and then notifies exactly
            // one listener.
            private static void onFailureInUi(
                    final Call call,final String jsonRequestStr, final JSONObject data,final IOException e, final com.android.volley.Response.ErrorListener errorListener) {
                logFailure(call, jsonRequestStr, data,e);
                // The listener gets a plain VolleyError carrying only the IOException's message.
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            }

            private static void onSuccessInUi(
                    @NonNull Call call, String jsonRequestStr, JSONObject data,JSONObject jsonObject, com.android.volley.Response.Listener successListener) {
                logSuccess(call, jsonRequestStr, data,jsonObject);
                // Passes only the nested data object, which is null if that field is missing or
                // not an object.
                successListener.onResponse(jsonObject.optJSONObject(StringDecoder.decode("")));
            }
            private static void onExceptionInUi(Call call, String jsonRequestStr, JSONObject data,Exception e, com.android.volley.Response.ErrorListener errorListener, final VolleyError volleyError) {
                logFailure(call, jsonRequestStr, data,e);
                errorListener.onErrorResponse(volleyError);
            }

            private static void onNullBodyInUi(Call call, String jsonRequestStr,
                                               JSONObject data, NullPointerException exception, com.android.volley.Response.ErrorListener errorListener, VolleyError volleyError) {
                logFailure(call, jsonRequestStr, data,exception);
                errorListener.onErrorResponse(volleyError);
            }

            private static void onServerErrorInUi(Call call,String jsonRequestStr,JSONObject data,JSONObject jsonObject,
                                                  com.android.volley.Response.ErrorListener errorListener,StarbabaServerError starbabaServerError) {
                logSuccess(call, jsonRequestStr, data,jsonObject);
                errorListener.onErrorResponse(starbabaServerError);
            }


            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // With a null error listener, transport failures are neither logged nor reported.
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(() -> onFailureInUi(call, jsonRequestStr, data, e, errorListener));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // The body string is decoded by EncodeUtils before parsing. A missing or
                        // non-numeric status reads as 0 and is treated as success, while a status
                        // of 5, for example, goes to the error branch with error code 5.
                        JSONObject jsonObject = new JSONObject(EncodeUtils.decode(responseBody.string()));
                        int stateCode = jsonObject.optInt(StringDecoder.decode(""));
                        // Success is fixed at status 0 here; this path has no configurable success
                        // code.
                        if (stateCode == 0) {
                            if (listener != null) {
                                ThreadUtils.runInUIThread(() -> onSuccessInUi(call,jsonRequestStr,data,jsonObject,listener));
                            }
                        } else {
                            //解析ServerError
                            String msg =jsonObject.optString(StringDecoder.decode(""));
                            StarbabaServerError starbabaServerError = new StarbabaServerError();
                            starbabaServerError.setErrorCode(stateCode);
                            starbabaServerError.setMessage(msg);
                            if (errorListener != null){
                                ThreadUtils.runInUIThread(() -> onServerErrorInUi(call,jsonRequestStr,data, jsonObject, errorListener,starbabaServerError));
                            }
                        }
                    } else {
                        // An empty response body is reported as a ParseError wrapping a
                        // NullPointerException, with that exception's stack trace copied onto it.
                        final NullPointerException exception=new NullPointerException(StringDecoder.decode(""));
                        final VolleyError volleyError= new ParseError(exception);
                        volleyError.setStackTrace(exception.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.runInUIThread(() -> onNullBodyInUi(call, jsonRequestStr, data, exception, errorListener,volleyError));
                        }
                    }

                } catch (final Exception e) {
                    // Failures while reading, decoding or parsing the reply become a ParseError
                    // with the original stack trace. If the error listener is null, the exception
                    // is only printed, and only when logging is enabled.
                    if (LogUtils.isLogEnable()) e.printStackTrace();
                    final VolleyError volleyError=new ParseError(e);
                    volleyError.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> onExceptionInUi(call, jsonRequestStr, data, e, errorListener,volleyError));
                    }
                }
            }
        });
    }

}
