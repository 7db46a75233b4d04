package com.telmeno.example;

import android.app.Activity;
import android.app.Application;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DateFormatUtils;

/**
 * Example host app, run under Robolectric: it starts the SDK the way an app does in Application.onCreate,
 * then uses one job of each part and prints what it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private static void print(String job, Object result) {
        System.out.println("[example] " + job + ": " + result);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SdkParams params = new SdkParams();
        params.setProductId("10001");
        params.setUserId("demo-app");
        params.setChannelId("14001");
        AdCoreContext.init(app, params);
        ShadowLooper.idleMainLooper();

        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        print("module service product id", adService.getPrdId());
        print("device id", AdCoreContext.getDeviceId(app));
        print("signed request header", NetSeverUtils.getPheadJson(app));
        print("app name", AppUtils.getAppName(activity, activity.getPackageName()));
        MMKVUtils.mmkvWithID("example").encode("launches", 1);
        print("mmkv launches", MMKVUtils.mmkvWithID("example").getInt("launches", 0));
        ThreadUtils.runInUIThread(() -> print("ui thread task", "ran"));
        ShadowLooper.idleMainLooper();
        print("oaid", params.getOaid());
        print("date", DateFormatUtils.format(0, "yyyy-MM-dd"));
    }
}
