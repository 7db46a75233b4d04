/*
 * An AdRequestContext that also carries the Sigmob app key, which SigmobAdLoaderFactory receives
 * through this type.
 */
package com.telmeno.core.sigmobcore;

import unnamed.AdRequestContext;

/**
 * Sigmob 广告源：应用id和签名用的应用key
 */
public class SigmobSource extends AdRequestContext {
    private final String sigmobAppKey;

    public SigmobSource(String sourceType, String sourceId, String appId, String sigmobAppKey) {
        super(sourceType, sourceId, appId);
        this.sigmobAppKey = sigmobAppKey;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }
}
