/*
 * Builds and hands out two process-wide Volley request queues, each created lazily on first
 * request and kept in a static field. The queue from getRequestQueue delivers results through
 * Volley's default main-thread delivery. The queue from getRequeQueueRespondInAsyn delivers them
 * through SERIAL_EXECUTOR, which feeds callbacks one at a time into a private thread pool sized
 * from the processor count. Both queues keep a disk cache in a folder under the context's cache
 * directory and are started before being returned.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

public class NetWorker {
    private static RequestQueue requestQueue;
    private static RequestQueue asyncRequestQueue;
    private static final int processorCount;
    private static final int corePoolSize;
    private static final int maxPoolSize ;
    private static final ThreadFactory threadFactory ;
    private static final BlockingQueue<Runnable> workQueue;

    static {
        processorCount = Runtime.getRuntime().availableProcessors();
        // Pool sizing follows the processor count p: core p+1 threads and at most 2p+1, e.g. 9 and
        // 17 on an 8-core device.
        corePoolSize = processorCount + 1;
        maxPoolSize = processorCount * 2 + 1;
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                // Each thread gets a decoded prefix plus a counter that starts at 1 and rises with
                // every new thread.
                return new Thread(r, StringDecoder.decode("") + threadNumber.getAndIncrement());
            }
        };
        // Holds at most 128 waiting tasks; the pool only adds threads beyond its core size once
        // this queue is full.
        workQueue = new LinkedBlockingQueue<>(128);
        // Assigned here although declared below, which is legal for a static final; SerialExecutor
        // only reaches threadPoolExecutor when execute runs, after class initialisation has
        // finished.
        SERIAL_EXECUTOR = new SerialExecutor();
    }
    public static final Executor SERIAL_EXECUTOR ;
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, workQueue, threadFactory);

    private static int asyncThreadPoolSize = 3;

    private NetWorker() {}


    private static RequestQueue createRequestQueue(Context context) {
        BasicNetwork baseNetwork = new BasicNetwork(new HurlStack());
        File file = new File(context.getCacheDir(), StringDecoder.decode(""));
        // at least 4, at most 6
        RequestQueue queue = new RequestQueue(new DiskBasedCache(file), baseNetwork,
                Math.min(6, Math.max(maxPoolSize, 4)));
        // The dispatcher count is 2p+1 clamped to the range 4..6: p=1 gives 4, p=2 gives 5, p of 3
        // or more gives 6. start() launches the cache and network dispatchers, so the queue is
        // usable as soon as it is returned.
        queue.start();
        return queue;
    }


    public static RequestQueue getAsynRequeQueueRespond(Context context, int threadPoolSize) {
        File file = new File(context.getCacheDir(), StringDecoder.decode(""));
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork((HttpStack) stack);


        // ExecutorDelivery over SERIAL_EXECUTOR moves response and error callbacks off the main
        // thread and runs them one after another in the order they are posted.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(file), network, threadPoolSize, new ExecutorDelivery(SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    /**
     * Synchronized so concurrent first calls create only one queue; the context is used only on
     * that first call, and asyncThreadPoolSize (3) sets the number of network dispatchers.
     */
    public static synchronized RequestQueue getRequeQueueRespondInAsyn(Context context) {
        if (asyncRequestQueue == null) {
            asyncRequestQueue = getAsynRequeQueueRespond(context, asyncThreadPoolSize);
        }
        return asyncRequestQueue;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(context);
        }
        return requestQueue;
    }


    /**
     * Runs submitted tasks one at a time in submission order, possibly on different pool threads;
     * activeTask stays non-null from the moment a task is handed to the pool until it finishes and
     * no further task is waiting.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();
        Runnable activeTask;

        public synchronized void execute(Runnable command) {
            // The wrapper calls scheduleNext in finally, so the next task still starts when a
            // command throws.
            this.taskQueue.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }

                }
            });
            // Start directly only when nothing is running; otherwise the running wrapper picks
            // this task up when it ends.
            if (this.activeTask == null) {
                this.scheduleNext();
            }

        }

        protected synchronized void scheduleNext() {
            if ((this.activeTask = this.taskQueue.poll()) != null) {
                NetWorker.threadPoolExecutor.execute(this.activeTask);
            }

        }
    }
}
