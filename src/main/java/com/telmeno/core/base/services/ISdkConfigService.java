/*
 * Tracks ad show and click counts; the getters take a Context while the record methods take
 * nothing.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

public interface ISdkConfigService extends IModuleService {

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);

    /**
     * 记录一次广告展示
     */
    void recordAdShow();

    /**
     * 记录一次广告点击
     */
    void recordAdClick();
}
