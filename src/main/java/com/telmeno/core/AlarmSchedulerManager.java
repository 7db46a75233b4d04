/*
 * Hands out one AlarmScheduler per alarm id from a single process-wide instance. Each scheduler is
 * named by the app's package name, a separator and the id, and is cached so that later calls with
 * the same id get the same object.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecoder;

public class AlarmSchedulerManager {
    private static final String separator = StringDecoder.decode("");
    private HashMap<String, AlarmScheduler> schedulerCache;
    private Context appContext;
    private static AlarmSchedulerManager instance;
    private AlarmSchedulerManager(Context context){
        schedulerCache = new HashMap<>();
        // The application context is kept when available so the singleton does not hold an
        // Activity; a context without one is kept as given.
        Context temp = context.getApplicationContext();
        if(temp != null){
            this.appContext = temp;
        }else{
            this.appContext = context;
        }
    }

    public static AlarmSchedulerManager getInstance(Context context){
        // The context from the first call is the one used for every later scheduler.
        if (instance == null){
            instance = new AlarmSchedulerManager(context);
        }
        return instance;
    }
    public AlarmScheduler getScheduler(String alarmId){
        // Null or empty ids get no scheduler.
        if(TextUtils.isEmpty(alarmId)){
            return null;
        }else{
            // The lookup and the insert run under one lock, so two threads asking for the same id
            // share one scheduler.
            synchronized (schedulerCache){
                AlarmScheduler scheduler = schedulerCache.get(alarmId);
                if (scheduler == null){
                    scheduler = new AlarmScheduler(appContext, appContext.getPackageName() + separator + alarmId);
                    schedulerCache.put(alarmId, scheduler);
                }
                return scheduler;
            }
        }
    }
}
