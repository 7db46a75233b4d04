/*
 * Runs OkHttp calls asynchronously and hands each outcome to a RequestContext on the TaskExecutor.
 * execute enqueues the call and screens the response in order: cancelled first, then the context's
 * validateResponse, then parseResponse. It routes the result to deliverSuccess or deliverFailure
 * and passes the request type as the request id. Both deliver methods post a task that calls
 * onSuccess or onFailure and then onAfter. A process-wide instance is created lazily with
 * double-checked locking, and the static builders create requests.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 基于OkHttp的简单网络请求
 */
public class NetworkClient {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NetworkClient instance;

    private OkHttpClient httpClient;
    private TaskExecutor dispatcher;

    public static GetRequestBuilder newGetBuilder() {
        return new GetRequestBuilder();
    }

    public static NetworkClient getDefault() {
        return getInstance(null);
    }

    /**
     * Only the first call's client is used; later calls return the existing instance and ignore
     * their argument, and a null client means a new default OkHttpClient.
     */
    public static NetworkClient getInstance(OkHttpClient httpClient) {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient(httpClient);
                }
            }
        }
        return instance;
    }

    public static RequestBuilder newPostBuilder() {
        return new RequestBuilder();
    }

    public NetworkClient(OkHttpClient httpClient) {
        if (httpClient == null) {
            this.httpClient = new OkHttpClient();
        } else {
            this.httpClient = httpClient;
        }
        dispatcher = TaskExecutor.getInstance();
    }

    public void execute(RequestCall requestCall, final RequestContext context) {
        // A null context falls back to RequestContext.DEFAULT, so callers may pass null.
        final RequestContext httpContext = context == null ? RequestContext.DEFAULT : context;
        final int requestId = requestCall.getRequest().getRequestType();
        requestCall.getCall().enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                deliverFailure(call, e, httpContext, requestId);
            }

            @Override public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverFailure(call, new IOException("Canceled!"), httpContext, requestId);
                        return;
                    }
                    if (!httpContext.validateResponse(response, requestId)) {
                        deliverFailure(call, new IOException("request failed , reponse\'s code is : " + response.code()), httpContext, requestId);
                        return;
                    }
                    Object o = httpContext.parseResponse(response, requestId);
                    deliverSuccess(o, httpContext, requestId);
                } catch (Exception e) {
                    deliverFailure(call, e, httpContext, requestId);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public Executor getExecutor() {
        return dispatcher.getExecutor();
    }

    public OkHttpClient getClient() {
        return httpClient;
    }

    /**
     * With no context the outcome is dropped; otherwise onAfter runs after onFailure in the same
     * task.
     */
    public void deliverFailure(final Call call, final Exception e, final RequestContext context, final int requestId) {
        if (context == null) {
            return;
        }
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                context.onFailure(call, e, requestId);
                context.onAfter(requestId);
            }
        });
    }

    public void deliverSuccess(final Object object, final RequestContext context, final int requestId) {
        if (context == null) {
            return;
        }
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                context.onSuccess(object, requestId);
                context.onAfter(requestId);
            }
        });
    }
}
