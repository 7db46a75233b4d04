/*
 * Wraps AlarmManager so callers schedule alarms by an integer id and get a callback when each one
 * fires. The constructor registers an inner receiver for a single action string. schedule builds a
 * broadcast PendingIntent that carries the id, arms it by API level and records an AlarmTask in
 * the tasks map. The receiver looks the id up in that map, drops one-shot tasks or re-arms
 * repeating ones, then calls the callback. cancel removes both the system alarm and the map entry,
 * so the map is the shared record of live alarms.
 */
package com.telmeno.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import unnamed.StringDecoder;

/**
 * 封装的闹钟计划器
 */
public class AlarmScheduler {
    /**
     * 闹钟回调接口
     */
    public interface AlarmCallback {
        /**
         * Runs on the main thread, because the receiver is registered without a Handler, and only
         * after the task map has already been updated for this firing.
         */
        void onAlarm(int id);
    }

    private Context		context;
    private String		action;
    private AlarmManager mAlarmManager = null;
    private AlarmReceiver mReceiver = null;
    /**
     * Keyed by the same id that is used as the PendingIntent request code; an id missing here
     * makes both cancel and the receiver ignore it.
     */
    private SparseArray<AlarmTask> tasks = new SparseArray<>();
    private static final String taskIdExtra = StringDecoder.decode("");

    public AlarmScheduler(Context mContext, String action) {
        this.context = mContext;
        mAlarmManager = (AlarmManager) this.context.getSystemService(StringDecoder.decode(""));
        mReceiver = new AlarmReceiver();
        this.action = action;
        // Registration happens in the constructor, so the receiver is in place before any alarm
        // can fire.
        registerReceiver();
    }

    private void registerReceiver () {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        this.context.registerReceiver(mReceiver, intentFilter);
	}

    /**
     * 取消定时任务
     *
     * @param id 任务唯一标识
     */
    public void cancel(int id) {
        // Unknown ids are ignored, so cancelling twice, or cancelling an id that was never
        // scheduled, does nothing.
        AlarmTask task = tasks.get(id);
        if (task != null) {
            mAlarmManager.cancel(task.pendingIntent);
            tasks.remove(id);
        }
    }

    /**
     * 设置闹钟定时通知
     *
     * @param id              任务唯一标识
     * @param millisInFuture  延迟时间，单位毫秒
     * @param countDownInterval 周期时长，单位毫秒
     * @param callback        闹钟回调
     */
    public void schedule(int id,long millisInFuture, long countDownInterval, boolean isOneShot, AlarmCallback callback) {
        // A null callback is rejected before any alarm is armed, so nothing is left scheduled for
        // it.
        if(callback == null){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        try {
            Intent alarmIntent = new Intent(action);
            alarmIntent.putExtra(taskIdExtra, id);

            // Using id as the request code with FLAG_UPDATE_CURRENT makes a second schedule of the
            // same id reuse the same PendingIntent, so the new alarm replaces the old one instead
            // of adding a second.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );

            long startTime = System.currentTimeMillis() ;
            // Absolute wall-clock trigger time: with millisInFuture 5000 and a clock of 1,000,000
            // ms, the alarm is due at 1,005,000 ms.
            long triggerAt = startTime + millisInFuture;
            int type = isOneShot ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            // 闹钟始终使用 RTC_WAKEUP（绝对时间，会唤醒休眠）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,triggerAt,pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat up to before M the alarm may fire anywhere in [triggerAt, triggerAt
                // + countDownInterval], and it fires only once; repeats come from the receiver.
                mAlarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAt, countDownInterval, pendingIntent);
            } else {
                // Below KitKat the system itself repeats every countDownInterval; for a one-shot
                // task, later firings find no map entry and are ignored.
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, countDownInterval, pendingIntent);
            }
            // Only reached when arming succeeded; if any call above throws, the exception is
            // printed and no task is recorded.
            tasks.put(id, new AlarmTask(pendingIntent, callback, !isOneShot, type, countDownInterval));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
			if ( !AlarmScheduler.this.action.equals(actionName) )
				return;
            // Gives -1 when the extra is missing, which only matches a task scheduled with id -1.
            int id = intent.getIntExtra(taskIdExtra, -1);
			AlarmTask task = tasks.get(id);
			if ( task != null ){
				// One-shot tasks leave the map before the callback runs, so a callback may
				// schedule the same id again without that new entry being removed afterwards.
				if ( task.repeating == false ) {
					tasks.remove(id);
				}
				else {
                    // 重复任务：手动设置下一次闹钟
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Re-armed relative to now rather than to the previous trigger, so any
                            // delay in delivery pushes every later firing back.
                            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.intervalMillis, task.pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mAlarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.intervalMillis, task.intervalMillis, task.pendingIntent);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
					
				}
                task.callback.onAlarm(id);
			}
		}
    }

    private class AlarmTask {
    	PendingIntent 	pendingIntent;
    	int				mode;
    	boolean			repeating;
    	long			intervalMillis;
    	AlarmCallback 	callback;
    	AlarmTask(PendingIntent pd, AlarmCallback call, boolean isRepeat, int md, long interval){
    		pendingIntent = pd;
    		callback = call;
    		repeating = isRepeat;
    		mode = md;
    		intervalMillis = interval;
    	}
    }
}
