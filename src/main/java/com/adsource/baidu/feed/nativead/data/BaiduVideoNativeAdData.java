/*
 * Native ad content that also keeps the Activity it will be shown in: taken from the constructor's
 * context when that is an Activity, otherwise left null until setActivity supplies one.
 */
package com.adsource.baidu.feed.nativead.data;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.telmeno.core.adcore.core.AdListener;

/**
 * 百度视频原生广告的数据，展示时需要所在的页面
 */
public class BaiduVideoNativeAdData extends BaiduNativeAdData {
    private Activity activity;

    public BaiduVideoNativeAdData(Context context, NativeResponse ad, AdListener adListener) {
        super(ad, adListener);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
