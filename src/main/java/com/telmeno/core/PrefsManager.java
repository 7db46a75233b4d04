package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecoder;

public class PrefsManager {
    private static final String separator = StringDecoder.decode("");
    private HashMap<String, AlarmScheduler> prefsCache;
    private Context appContext;
    private static PrefsManager instance;
    private PrefsManager(Context context){
        prefsCache = new HashMap<>();
        Context temp = context.getApplicationContext();
        if(temp != null){
            this.appContext = temp;
        }else{
            this.appContext = context;
        }
    }

    public static PrefsManager getInstance(Context context){
        if (instance == null){
            instance = new PrefsManager(context);
        }
        return instance;
    }
    public AlarmScheduler getPrefs(String alarmId){
        if(TextUtils.isEmpty(alarmId)){
            return null;
        }else{
            synchronized (prefsCache){
                AlarmScheduler prefs = prefsCache.get(alarmId);
                if (prefs == null){
                    prefs = new AlarmScheduler(appContext, appContext.getPackageName() + separator + alarmId);
                    prefsCache.put(alarmId, prefs);
                }
                return prefs;
            }
        }
    }
}
