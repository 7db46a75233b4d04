/*
 * Runs the SDK end to end inside a Robolectric test: it fills SdkParams, calls AdCoreContext.init
 * on the test Application, then calls one entry point from each area and prints each result. The
 * areas are services, the request header, storage, threading, ad loading, native views,
 * statistics, anti-addiction and interpolation. Many SDK calls post work to the main looper, so
 * the test drains it with ShadowLooper.idleMainLooper after init and after each asynchronous step;
 * without that, UI-thread callbacks would not have run when results are printed. The Activity is
 * built only after init, so SDK code reached from it finds the context ready.
 */
package com.telmeno.example;

import android.app.Activity;
import android.app.Application;

import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import android.widget.FrameLayout;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdContent;
import unnamed.AdRequestContext;
import unnamed.DateFormatUtils;
import unnamed.ExponentialInterpolator;
import unnamed.KsAdLoaderFactory;
import unnamed.NativeAdStyle12Holder;

/**
 * Example host app, run under Robolectric: it starts the SDK the way an app does in Application.onCreate,
 * then uses one job of each part and prints what it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Every line gets the same prefix so the example output can be picked out of the test log.
     */
    private static void print(String job, Object result) {
        System.out.println("[example] " + job + ": " + result);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();

        SdkParams params = new SdkParams();
        params.setProductId("10001");
        params.setUserId("demo-app");
        params.setChannelId("14001");
        AdConfig config = new AdConfig();
        config.setAppKey("demo-app-key");
        params.setConfig(config);
        // init posts work to the main looper; the idle call right after runs that work before any
        // service is queried.
        AdCoreContext.init(app, params);
        ShadowLooper.idleMainLooper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        print("module service product id", adService.getPrdId());
        print("device id", AdCoreContext.getDeviceId(app));
        print("signed request header", NetSeverUtils.getPheadJson(app));
        print("app name", AppUtils.getAppName(activity, activity.getPackageName()));
        MMKVUtils.mmkvWithID("example").encode("launches", 1);
        print("mmkv launches", MMKVUtils.mmkvWithID("example").getInt("launches", 0));
        // The task is only queued here; it prints when the next idleMainLooper call drains the
        // looper.
        ThreadUtils.runInUIThread(() -> print("ui thread task", "ran"));
        ShadowLooper.idleMainLooper();
        print("oaid", params.getOaid());
        print("date", DateFormatUtils.format(0, "yyyy-MM-dd"));

        // ad loaders: a Kuaishou reward video (the stand-in SDK fills it at once), loaded and shown
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        // Type 2 is the reward video type, the same value RewardReporter counts.
        item.setAdType(2);
        item.setAdId("1001");
        List<String> adEvents = new ArrayList<>();
        // The dynamic proxy implements every AdListener method by adding the called method's name
        // to adEvents, so the printed list shows which callbacks arrived and in what order.
        AdLoader loader = KsAdLoaderFactory.createLoader(activity, new AdRequestContext("", "source", "app"), item,
                (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(), new Class[]{AdListener.class},
                        (proxy, method, args) -> adEvents.add(method.getName())), new AdWorkerParams(), "1");
        // Idling between load and show lets UI-thread load callbacks run first, since
        // AdLoader.show does nothing until the loader is marked loaded.
        loader.load();
        ShadowLooper.idleMainLooper();
        loader.show(activity);
        ShadowLooper.idleMainLooper();
        print("reward video", adEvents);

        // ad views: a native style bound into a container
        FrameLayout container = new FrameLayout(activity);
        NativeAdStyle12Holder style = new NativeAdStyle12Holder(activity, container);
        // The content has no ad object and no listener; only getTitle is overridden, which is all
        // the title view reads here.
        style.bindData(new AdContent<Object>(null, null) {
            @Override
            public String getTitle() {
                return "Example ad";
            }
        });
        print("native style title", style.getTitleView().getText());

        // statistics: an event waits in the local cache until no page is visible
        StatisticsManager.getIns(app).doStatistics("example_event", new JSONObject());
        print("statistics", "cached example_event");

        // anti-addiction: an unverified user gets the real-name dialog
        boolean passed = AntiAddictionAPI.getInstance().checkAntiAddiction(() -> print("anti-addiction", "passed"));
        print("anti-addiction gate passed", passed + ", dialog showing: " + ShadowDialog.getLatestDialog().isShowing());

        // library fragments: exponential ease-out
        print("ease-out at 0.5", new ExponentialInterpolator().getInterpolation(0.5f));
    }
}
