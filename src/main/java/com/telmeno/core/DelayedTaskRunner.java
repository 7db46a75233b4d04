/*
 * Runs a task repeatedly on a Handler: the first run comes after initialDelay, and each later run
 * comes interval ms after the previous one. Whether the first delayed run has ever happened is
 * persisted in shared preferences, so after a restart post skips the initial delay and waits only
 * interval. The idle flag ties post and stop together: post only queues a message when idle, and
 * stop clears the queue and sets idle again.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import unnamed.StringDecoder;

class DelayedTaskRunner {

    private static final int FIRST_DELAY = 1;
    private static final int NEXT_DELAY = 2;
    private static final int TIMER_RUN = 3;
    private Handler handler;
    private Runnable task;
    private long initialDelay;
    private long interval;
    private SharePrefenceUtils prefs;
    /**
     * Loaded from preferences in the constructor and written back by markFirstRunDone.
     */
    private boolean firstRunDone;
    /**
     * true means no timer message is queued; while it is false post queues nothing, so repeated
     * posts do not stack timers.
     */
    private boolean idle;


    public DelayedTaskRunner() {
        // The no-argument Handler binds to the constructing thread's Looper, so the runner must be
        // built on a thread that has one, and the task runs on that thread.
        handler = new TimerHandler();
        prefs = new SharePrefenceUtils(AdCoreContext.getContext(), StringDecoder.decode(""));
        firstRunDone = prefs.getBoolean(StringDecoder.decode(""), false);
        idle = true;
    }

    private class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    this.removeMessages(TIMER_RUN);
                    this.sendEmptyMessageDelayed(TIMER_RUN, interval);
                    break;

                case FIRST_DELAY:
                    Message run = Message.obtain();
                    run.what = TIMER_RUN;
                    // Tags the first run so TIMER_RUN can tell it apart from later runs, which are
                    // sent as empty messages with arg1 0; with initialDelay 0, every later run
                    // also matches and rewrites the flag.
                    run.arg1 = (int) initialDelay;
                    this.sendMessageDelayed(run, initialDelay);
                    break;

                case NEXT_DELAY:
                    this.sendEmptyMessageDelayed(TIMER_RUN, interval);
                    break;

                case TIMER_RUN:
                    task.run();
                    if (msg.arg1 == initialDelay) {
                        markFirstRunDone();
                    }
                    // The next run is counted from the end of this one, so a slow task stretches
                    // the period.
                    this.sendEmptyMessageDelayed(TIMER_RUN, interval);
                    break;

                default:
                    break;
            }
        }
    }

    private void markFirstRunDone() {
        firstRunDone = true;
        prefs.putBoolean(StringDecoder.decode(""), true);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 立即执行runnable，并整体设为已运行
     */
    void runNow() {
        // Clears queued runs first so the delayed run does not follow right after; the runner is
        // left idle and only post restarts it. Requires start to have set task.
        stop();
        task.run();
        if (!firstRunDone) {
            markFirstRunDone();
        }
    }

    /**
     * 开始启动延迟任务
     */
    void start( Runnable r, long initialDelay, long interval) {
        // If the runner is already running, post queues nothing, so the new values take effect
        // only when the next run reschedules itself.
        this.task = r;
        this.initialDelay = initialDelay;
        this.interval = interval;
        post();
    }

    /**
     * 停止任务
     */
    void stop() {
        handler.removeCallbacksAndMessages(null);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        idle = true;
    }


    /**
     * 恢复
     */
    void post() {
        if (idle) {
            if (!firstRunDone) {
                handler.sendEmptyMessage(FIRST_DELAY);
            } else {
                handler.sendEmptyMessage(NEXT_DELAY);
            }
        }
        LogUtils.logi( StringDecoder.decode(""), StringDecoder.decode(""));
        idle = false;
    }
}
