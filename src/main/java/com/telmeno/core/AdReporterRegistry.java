/*
 * Fans ad events out to a fixed set of reporters and forwards each value they produce to
 * ActivateManager, tagged with that reporter's priority. The registry is a lazily created
 * singleton whose reporter list is filled once by the private constructor. Each reporter call is
 * submitted as a separate task to CommonCachedExecutors, so reporters run concurrently and neither
 * dispatch method waits for results.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.deviceActivate.ActivateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责向各上报器分发广告事件
 */
public class AdReporterRegistry {

    private final List<AdReporter> reporters = new ArrayList<>();

    /**
     * Holder is initialized on the first call here, which gives lazy, thread-safe, one-time
     * construction through class initialization.
     */
    public static AdReporterRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Calls setResultCallback on each reporter without an ad. Reporters such as AdShowCounter do
     * their counting inside that call, while others leave it empty.
     */
    public void reportAll(){
        for (AdReporter reporter : reporters) {
            CommonCachedExecutors.runInThread(() -> {
                reporter.setResultCallback(new AdReporter.ResultCallback() {
                    @Override
                    public void onResult(String value) {
                        ActivateManager.getInstance().report(reporter.getPriority(), value);
                    }
                });
            });
        }
    }

    /**
     * A null loader is ignored. Otherwise each reporter receives the loader in its own task, and
     * results are forwarded just as in reportAll.
     */
    public void reportLoad(AdLoader adLoader){
        if(adLoader == null){
            return;
        }
        for (AdReporter reporter : reporters) {
            CommonCachedExecutors.runInThread(() -> {
                reporter.load(adLoader, new AdReporter.ResultCallback() {
                    @Override
                    public void onResult(String value) {
                        ActivateManager.getInstance().report(reporter.getPriority(), value);
                    }
                });
            });
        }
    }

    /**
     * This order is the order in which tasks are submitted, though the tasks then run
     * concurrently.
     */
    private AdReporterRegistry() {
        reporters.add(AdRevenueStats.getInstance());
        reporters.add(new EcpmStatsReporter());
        reporters.add(new EcpmPriceProvider());
        reporters.add(new RewardReporter());
        reporters.add(new SplashReporter());
        reporters.add(new AdShowCounter());
    }

    private static class Holder{
        private static final AdReporterRegistry INSTANCE = new AdReporterRegistry();
    }
}
