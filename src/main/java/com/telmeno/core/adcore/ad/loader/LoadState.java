/*
 * Holds one group's timeout flag. It is volatile, so a read from any thread sees it once
 * markTimeout has run.
 */
package com.telmeno.core.adcore.ad.loader;

/**
 * 一组广告加载的状态
 */
public class LoadState {
    private volatile boolean timeout;

    public boolean isTimeout() {
        return timeout;
    }

    void markTimeout() {
        timeout = true;
    }
}
