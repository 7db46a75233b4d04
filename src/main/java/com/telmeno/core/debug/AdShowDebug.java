/*
 * A debug entry that gets the SDK config service through ModuleService, reads the ad show and
 * click counts for this Activity, and shows them as two lines in a dialog.
 */
package com.telmeno.core.debug;

import android.app.Activity;

import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ModuleService;

/**
 * 调试：查看今天的广告展示和点击次数
 */
public class AdShowDebug {
    private final Activity activity;

    public AdShowDebug(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        ISdkConfigService configService = ModuleService.getService(ISdkConfigService.class);
        DebugDialogs.showText(activity, "ad", "show: " + configService.getAdShowTimes(activity)
                + "\nclick: " + configService.getAdClickTimes(activity));
    }
}
