/*
 * Pairs an AbstractRequest with a RequestContext. getCall builds an OkHttp Call from the request
 * using the current context, and execute hands this call to the shared NetworkClient.
 */
package unnamed;

import okhttp3.Call;

/**
 * 一次请求：持有请求体，由 NetworkClient 执行
 */
public class RequestCall {
    private final AbstractRequest request;
    /**
     * Starts as the shared default, so getCall works before any execute; a null passed to execute
     * keeps the previous context.
     */
    private RequestContext context = RequestContext.DEFAULT;

    public RequestCall(AbstractRequest request) {
        this.request = request;
    }

    public AbstractRequest getRequest() {
        return request;
    }

    public Call getCall() {
        return NetworkClient.getDefault().getClient().newCall(request.buildRequest(context));
    }

    public void execute(RequestContext context) {
        if (context != null) {
            this.context = context;
        }
        NetworkClient.getDefault().execute(this, context);
    }
}
