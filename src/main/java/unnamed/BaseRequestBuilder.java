/*
 * Self-typed base for request builders. url returns this cast to T, so chained calls keep the
 * subclass type.
 */
package unnamed;

import java.util.Map;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }
}
