/*
 * Reporter that passes each loader's eCPM through AdRevenueStats.toDecimal and hands the
 * plain-string form to the per-call callback; the stored callback is ignored.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

/**
 * 上报每次加载到的广告的eCPM
 */
public class EcpmPriceProvider implements AdReporter {

    @Override
    public void setResultCallback(ResultCallback callback) {
    }

    @Override
    public void load(AdLoader adLoader, ResultCallback callback) {
        AdRevenueStats.getInstance().toDecimal(adLoader.getEcpm(), value -> callback.onResult(value.toPlainString()));
    }

    @Override
    public int getPriority() {
        return 10031;
    }
}
