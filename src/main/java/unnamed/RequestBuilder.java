/*
 * Builder for requests with a string body. It adds a content type and an OkHttp MediaType to the
 * base builder's url, tag, params, headers and id, and build hands all of them to a
 * StringBodyRequest to create the RequestCall. Setters return this so calls can be chained.
 */
package unnamed;

import okhttp3.MediaType;

public class RequestBuilder extends BaseRequestBuilder<RequestBuilder> {
    private String contentType;
    private MediaType mediaType;

    public RequestCall build() {
        return new StringBodyRequest(url, tag, params, headers, contentType, mediaType, id).build();
    }

    /**
     * 设置请求内容体类型
     *
     * @param contentType
     *            请求内容体类型
     * @return {@link RequestBuilder}
     */
    public RequestBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public RequestBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }
}
