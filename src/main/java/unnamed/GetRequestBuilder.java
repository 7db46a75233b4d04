/*
 * Builds a GET call. The builder hands its URL, tag, params, headers and id to a private request
 * type that sends no body and carries query parameters in the URL.
 */
package unnamed;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequestBuilder extends BaseRequestBuilder<GetRequestBuilder> {

    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).newCall();
    }

    private static class GetRequest extends AbstractRequest {

        GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
            super(url, tag, params, headers, id);
        }

        @Override
        protected RequestBody buildBody() {
            return null;
        }

        @Override
        protected Request createRequest(RequestBody requestBody) {
            // HttpUrl.get throws IllegalArgumentException for a URL that is not valid http or
            // https. Any existing query is kept and each pair is appended percent-encoded, so a
            // value x y becomes x%20y.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (queryParams != null) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return requestBuilder.url(urlBuilder.build()).get().build();
        }
    }
}
