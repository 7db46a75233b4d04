/*
 * Immutable description of one request to an ad source, holding the source type, source id, app id
 * and a request id.
 */
package unnamed;

import com.telmeno.core.base.utils.SceneUtil;

/**
 * 一次向广告源的请求：广告源类型、广告源id、应用id和请求id
 */
public class AdRequestContext {
    private final String sourceType;
    private final String sourceId;
    private final String appId;
    /**
     * A new session id is drawn for each instance, so every request context carries its own id.
     */
    private final String requestId = SceneUtil.newSessionId();

    public AdRequestContext(String sourceType, String sourceId, String appId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.appId = appId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRequestId() {
        return requestId;
    }
}
