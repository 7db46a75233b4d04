/*
 * An AdRequestContext for this source that passes type, id and app id straight through and adds
 * nothing.
 */
package com.telmeno.core.gdtcore;

import unnamed.AdRequestContext;

/**
 * 优量汇广告源
 */
public class GDTSource extends AdRequestContext {

    public GDTSource(String sourceType, String sourceId, String appId) {
        super(sourceType, sourceId, appId);
    }
}
