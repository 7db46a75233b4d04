/*
 * Ad request identified by a placement id; its path fields are always null, and the product id is
 * read live from AdCoreContext on each call.
 */
package com.telmeno.core.base.common.ad;

import com.telmeno.core.adcore.core.AdCoreContext;

/**
 * 一次广告请求：广告位id
 */
public class SceneAdRequest extends SceneAdPath {
    private final String sceneAdId;

    public SceneAdRequest(String sceneAdId) {
        super(null, null);
        this.sceneAdId = sceneAdId;
    }

    public String getSceneAdIdInt() {
        return sceneAdId;
    }

    public String getAdProductId() {
        return AdCoreContext.getProductId();
    }
}
