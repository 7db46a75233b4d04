/*
 * Default request hooks: a response passes validation only with a 2xx code and parses to its body
 * read as a String. The failure, success and completion callbacks do nothing until overridden.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求的回调和响应解析，默认把响应体读成字符串
 */
public abstract class RequestContext {

    public static final RequestContext DEFAULT = new RequestContext() {
    };

    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public Object parseResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    public void onFailure(Call call, Exception e, int id) {
    }

    public void onSuccess(Object response, int id) {
    }

    public void onAfter(int id) {
    }
}
