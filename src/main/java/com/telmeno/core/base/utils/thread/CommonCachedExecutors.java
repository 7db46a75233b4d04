/*
 * Holds one process-wide cached thread pool. Tasks reuse idle threads or start new ones, with no
 * upper bound on the thread count.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共用的缓存线程池
 */
public class CommonCachedExecutors {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return executor;
    }

    public static void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
