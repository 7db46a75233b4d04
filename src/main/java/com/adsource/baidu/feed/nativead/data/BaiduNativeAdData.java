/*
 * Wraps a NativeResponse as ad content, reading the title straight from the response held in the
 * inherited ad field.
 */
package com.adsource.baidu.feed.nativead.data;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.telmeno.core.adcore.core.AdListener;

import unnamed.AdContent;

/**
 * 百度原生广告的数据
 */
public class BaiduNativeAdData extends AdContent<NativeResponse> {

    public BaiduNativeAdData(NativeResponse ad, AdListener adListener) {
        super(ad, adListener);
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }
}
