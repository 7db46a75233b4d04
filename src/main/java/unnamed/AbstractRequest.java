/*
 * Stores the URL, tag, parameters, headers and request type, then sets up one shared OkHttp
 * request builder with the URL, tag and headers. Subclasses give the body in buildBody, may wrap
 * it in applyBody, and finish the Request in createRequest.
 */
package unnamed;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求抽象类，封装一些通用部分
 */
public abstract class AbstractRequest {

    protected Map<String, String> queryParams;
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Request.Builder requestBuilder = new Request.Builder();

    protected int requestType;

    protected AbstractRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int requestType) {
        this.url = url;
        this.tag = tag;
        this.queryParams = params;
        this.headers = headers;
        this.requestType = requestType;
        if (this.url == null) {
            ErrorLog.logError("url can not be null.");
        }

        // This runs inside the superclass constructor, so an overriding addHeaders sees subclass
        // fields still unassigned.
        initRequest();
    }

    private void initRequest() {
        requestBuilder.url(url).tag(tag);
        addHeaders();
    }

    protected void addHeaders() {
        // Null or empty headers leave the builder's headers as they are.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (String key : headers.keySet()) {
            headerBuilder.add(key, headers.get(key));
        }
        // headers() replaces every header already set on the builder with this set.
        requestBuilder.headers(headerBuilder.build());
    }

    public RequestCall newCall() {
        return new RequestCall(this);
    }

    public Request buildRequest(RequestContext wrapper) {
        return createRequest(applyBody(buildBody(),wrapper));
    }

    public int getRequestType(){
        return requestType;
    }

    /**
     * 返回body 实体
     */
    protected abstract RequestBody buildBody();

    /**
     * By default the body passes through unchanged.
     */
    protected RequestBody applyBody(RequestBody body, RequestContext wrapper){
        return body;
    }

    protected abstract Request createRequest(RequestBody requestBody);
}
