/*
 * Narrows RequestContext to String results. The final Object overload casts to String and
 * forwards, so any overriding parseResponse must return a String.
 */
package unnamed;

import okhttp3.Call;

/**
 * 以字符串接收响应的请求回调
 */
public abstract class ResponseCallback extends RequestContext {

    public abstract void onSuccess(String content, int id);

    @Override
    public abstract void onFailure(Call call, Exception exception, int id);

    @Override
    public final void onSuccess(Object response, int id) {
        onSuccess((String) response, id);
    }
}
