/*
 * Runs tasks on the main thread through a lazily created main-looper Handler, and delayed
 * background tasks on one lazily started HandlerThread. Immediate background tasks go to
 * CommonCachedExecutors instead of the HandlerThread, so removeFromGlobalWorkThread can only
 * cancel tasks posted by runInGlobalWorkThreadDelay. Both remove methods do nothing before their
 * handler exists, since nothing can have been posted to it yet.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.StringDecoder;

public class ThreadUtils {

    /**
     * 主线程中的Handler;
     */
    private static Handler uiHandler = null;

    /**
     * 保证uiHandler在使用时已经实例化
     */
    private static synchronized void ensureUiHandler() {
        // static synchronized locks ThreadUtils.class, the same monitor runInUIThread uses, so the
        // two creation paths cannot both build a handler.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }


    /**
     * 工作线程
     */
    private static HandlerThread workThread;

    /**
     * 工作线程的Handler;
     */
    private static Handler workHandler = null;

    /**
     * 保证workHandler在使用时已经实例化
     */
    private static void ensureWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    // The thread is started before getLooper is called, because a HandlerThread
                    // has no looper until it runs; nothing here quits it, so it stays alive once
                    // created.
                    workThread = new HandlerThread(StringDecoder.decode(""));
                    workThread.start();
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
    }

    /**
     * 从工作线程中移除任务;
     *
     * @param task
     */
    public static void removeFromGlobalWorkThread(Runnable task) {
        if (task != null && workHandler != null) {
            workHandler.removeCallbacks(task);
        }
    }

    /**
     * 从主线程中移除任务;
     *
     * @param task
     */
    public static void removeFromUiThread(Runnable task) {
        if (task != null && uiHandler != null) {
            uiHandler.removeCallbacks(task);
        }
    }

    /**
     * 放置一个任务在工作线程中;
     *  @param task
     *
     */
    public static void runInGlobalWorkThread(Runnable task) {
        if (task == null) return;
        CommonCachedExecutors.runInThread(task);
    }


    /**
     * 延迟放置一个任务在工作线程中;
     *
     * @param task
     * @param delay
     */
    public static void runInGlobalWorkThreadDelay(Runnable task, long delay) {
        if (task == null) return;
        ensureWorkHandler();

        // delay is in milliseconds, measured by Handler against the uptime clock.
        workHandler.postDelayed(task, delay);
    }

    /**
     * 放置一个任务在UI线程中;
     *
     * @param task
     */
    public static void runInUIThread(Runnable task) {
        runInUIThread(task, true);
    }
    public static void runInUIThread(Runnable task, boolean post) {
        if (task == null) return;

        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Runs inline only when already on the main thread and post is false; with the default of
        // true the task is always queued, even from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper() &&!post) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    /**
     * 延迟放置一个任务在UI线程中;
     *
     * @param task
     * @param delay
     */
    public static void runInUIThreadDelayed(Runnable task, long delay) {
        if (task == null) return;

        ensureUiHandler();

        uiHandler.postDelayed(task, delay);
    }
}
