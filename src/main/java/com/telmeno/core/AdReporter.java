/*
 * Contract for a report source that turns a loaded AdLoader into a JSON string result, with a
 * numeric priority.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

public interface AdReporter {
    interface ResultCallback {
        void onResult(String jsonResult);
    }

    void setResultCallback(ResultCallback callback);

    void load(AdLoader adLoader, ResultCallback callback);

    int getPriority();
}
