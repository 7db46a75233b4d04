/*
 * Supplies one lazily built, process-wide thread pool through a double-checked singleton.
 * ThreadPoolProxy holds pool sizes and creates its ThreadPoolExecutor only on the first execute
 * call, with a 128-slot queue that drops the oldest waiting task when it is full and no more
 * threads can start. All pools share one thread factory.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

/**
 * <p>描述：工作线程管理 </p>
 */
public class WorkThreadManager {

    private volatile static WorkThreadManager instance;

    private WorkThreadManager() {

    }

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Thread numbers start at 1 and keep growing across every pool, since the counter lives in the
     * static factory.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, StringDecoder.decode("") + threadNumber.getAndIncrement());
        }
    };


    private volatile ThreadPoolProxy defaultPool;

    private final Byte[] poolLock = new Byte[0];

    public ThreadPoolProxy createDefaultPool() {
        if (defaultPool == null) {
            synchronized (poolLock) {

                if (defaultPool == null) {
                    // With 4 cores this gives 5 core threads and at most 9 threads, and idle extra
                    // threads end after 30000 ms.
                    int cpuNum = Machine.getNumberOfCPUCores();
                    //线程池里面的最少线程数为Cpu核数+1，最大容量为Cpu核数*2+1
                    defaultPool = new ThreadPoolProxy(cpuNum + 1, cpuNum * 2 + 1, 30 * 1000);
                }
            }
        }
        return defaultPool;
    }


    public static class ThreadPoolProxy {
        private int corePoolSize;

        private long keepAliveMillis;
        private int maxPoolSize;
        private volatile ThreadPoolExecutor executor;

        ThreadPoolProxy(int corePoolSize, int maxPoolSize, long keepAliveMillis) {

            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;

        }

        /**
         * 取消任务
         *
         * @param runnable
         */
        public synchronized void cancel(Runnable runnable) {
            // Only queued tasks can be removed; a task already running is unaffected, and before
            // the first execute there is no executor, so the call does nothing.
            if (runnable != null && executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                executor.remove(runnable);
            }
        }

        public synchronized void execute(Runnable runnable) {
            if (executor == null) {
                // Threads beyond the core count start only once all 128 queue slots are taken;
                // past the maximum, DiscardOldestPolicy drops the head of the queue and retries
                // the new task.
                executor = new ThreadPoolExecutor(corePoolSize,
                        maxPoolSize,
                        keepAliveMillis,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128),
                        threadFactory,
                        new ThreadPoolExecutor.DiscardOldestPolicy());

            }

            executor.execute(runnable);
        }
    }
}
