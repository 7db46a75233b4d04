/*
 * Runs a Runnable on an executor whose class comes from the AdCoreContext parameters and is
 * created on first use through its no-argument constructor. It returns false when the runnable is
 * null, no class is configured, or creation fails. A failed creation leaves the field null, so the
 * next call tries again.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AdCoreContext;

public class ExecutorProxy {
    private static RunnableExecutor<Runnable> runnableExecutor;

    public static boolean execute(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        // The executor class is configured by the host and created lazily.
        if (runnableExecutor == null && AdCoreContext.getParams() != null && AdCoreContext.getParams().getExecutorClass() != null) {
            try {
                runnableExecutor = (RunnableExecutor<Runnable>) AdCoreContext.getParams().getExecutorClass().newInstance();
            } catch (Exception e) {
            }
        }
        if (runnableExecutor != null) {
            return runnableExecutor.execute(runnable);
        }
        return false;
    }

}
