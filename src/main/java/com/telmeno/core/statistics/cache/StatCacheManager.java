/*
 * Routes tracked statistic events through a filter into a StatisticStore, and flushes that store
 * once the app has no started activity left. getInstance lazily builds one shared instance, and
 * attach must then supply the filter and register an activity lifecycle callback on the
 * application obtained from the ad module service. Events the filter intercepts are only logged
 * and never reach the store. flush, whether called directly or by that callback, delegates to the
 * store.
 */
package com.telmeno.core.statistics.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticSink;
import com.telmeno.core.statistics.StatisticStore;
import com.telmeno.core.statistics.support.StatisticFilter;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatCacheManager implements StatisticSink {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile StatCacheManager instance;
    public final StatisticSink store;
    public StatisticFilter filter;

    /**
     * Only the first call's context is used to build the store; later calls return the same
     * instance whatever context they pass.
     */
    public static StatCacheManager getInstance(Context context) {
        if(instance == null) {
            synchronized (StatCacheManager.class) {
                if(instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    public StatCacheManager(Context context) {
        store = new StatisticStore(context);
    }

    @Override
    public void track(String event, JSONObject data) {
        // filter is set only by attach, so attach has to run before the first track call.
        if (!filter.intercept(event, data)) {
            store.track(event, data);
        } else {
            // intercepted by the filter, only logged
            String logMsg = StringDecoder.decode("") + event
                    + StringDecoder.decode("");
            LogUtils.logd(StringDecoder.decode(""), logMsg);
        }


    }

    public void attach(StatisticFilter filter) {
        this.filter = filter;

        IModuleSceneAdService  adService =  ModuleService.getService(IModuleSceneAdService.class);
        // Each attach call registers another callback, and each callback keeps its own counter.
        adService.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public int activeCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started activities so that the stop of the last visible one can be
                // detected below.
                activeCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // flush once no activity is visible
                if(--activeCount <= 0) {
                    flush();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void flush() {
        store.flush();
    }
}
