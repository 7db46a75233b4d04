/*
 * Makes a POST whose body is the params joined as key=value pairs with '&', sent with the chosen
 * media type; build returns the RequestCall from newCall.
 */
package unnamed;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求：参数按 key=value&key=value 写入请求体
 */
public class StringBodyRequest extends AbstractRequest {
    private final MediaType mediaType;

    public StringBodyRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                             String contentType, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        // An explicit MediaType wins. Otherwise contentType is parsed, with text/plain when it is
        // null, and MediaType.parse gives null for a malformed string.
        this.mediaType = mediaType != null ? mediaType : MediaType.parse(contentType == null ? "text/plain" : contentType);
    }

    public RequestCall build() {
        return newCall();
    }

    @Override
    protected RequestBody buildBody() {
        StringBuilder content = new StringBuilder();
        // Pairs are written unencoded in the map's iteration order, e.g. {a=1, b=2} gives a=1&b=2.
        // Null or empty params give an empty body.
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // The separator goes before every pair except the first.
                if (content.length() > 0) {
                    content.append('&');
                }
                content.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return RequestBody.create(mediaType, content.toString());
    }

    @Override
    protected Request createRequest(RequestBody requestBody) {
        return requestBuilder.post(requestBody).build();
    }
}
