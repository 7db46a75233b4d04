/*
 * Remembers apps whose ad was clicked before the app was installed, and reports an install
 * statistic once the package appears on the device. addApp and insertApp store an AdClickRecord
 * per package, then scheduleCheck runs checkPending on a dedicated HandlerThread. Each check drops
 * expired records and reports installed ones, persists the map to MMKV on a background executor,
 * and reschedules itself every minute while records remain. The constructor restores records saved
 * by earlier runs, but polling only starts once resumeChecks or addApp calls scheduleCheck.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdStatisticsReporter;
import unnamed.StringDecoder;

public class PendingInstallManager {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Keyed by package name, so a second click on the same package replaces the earlier record. It
     * is a concurrent map because insertApp writes on the caller's thread, checkPending runs on
     * the handler thread, and saveToStorage reads on an executor thread.
     */
    private final Map<String, AdClickRecord> pendingApps;
    private static final String KEY_BACKUP = StringDecoder.decode("");
    private static final String KEY_PENDING = StringDecoder.decode("");
    private final MMKV storage;
    /**
     * Stays null until the first scheduleCheck creates and starts it; checkPending is only ever
     * posted through it, so it is set whenever checkPending runs.
     */
    private DelayedHandlerThread delayThread;

    public static PendingInstallManager getInstance() {
        return PendingInstallManager.InstanceHolder.instance;
    }

    /**
     * A package that is already installed at click time is not recorded, so only an install that
     * happens after the click gets reported.
     */
    private void insertApp(InstallInfo record){
        AdClickRecord clickRecord = new AdClickRecord();
        String packageName = record.getPackageName();
        if (AppUtils.isAppInstalled(packageName)) {
            LogUtils.logi(TAG, packageName + StringDecoder.decode(""));
            return;
        }
        clickRecord.setPackageName(packageName);
        clickRecord.setClickTime(record.getClickTime());
        // The ad bean is kept as JSON so the whole map can be persisted with Gson and the bean
        // rebuilt in checkPending.
        clickRecord.setTrackingCode(GsonUtils.toJson(record.statisticsAdBean));
        pendingApps.put(packageName, clickRecord);
        scheduleCheck();
    }

    private void checkPending(){
        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        StatisticsAdBean adBean;
        LogUtils.logi(TAG, StringDecoder.decode(""));
        if(AdCoreContext.isDebug()){
            LogUtils.logi(TAG, StringDecoder.decode("") + pendingApps);
        }

        // Packages to drop are gathered during the scan and removed afterwards in one pass.
        Iterator<String> iterator = pendingApps.keySet().iterator();
        ArrayList<String> needDeletes = new ArrayList<>();
        while(iterator.hasNext()){
            String packageName = iterator.next();
            // An expired record is dropped without any report, even if the app was installed in
            // the meantime.
            if (pendingApps.get(packageName).isExpired()){
                LogUtils.logi(TAG, packageName + StringDecoder.decode(""));
                needDeletes.add(packageName);
            }else{
                if (AppUtils.isAppInstalled(packageName)){
                    LogUtils.logi(TAG, packageName + StringDecoder.decode(""));
                    String trackingCode = pendingApps.get(packageName).getTrackingCode();
                    // A record with no tracking code is still removed once installed, but nothing
                    // is reported for it.
                    if (trackingCode != null){
                        adBean = GsonUtils.fromJson(trackingCode, StatisticsAdBean.class);
                        adBean.setInstall(true);
                        AdStatisticsReporter.reportAdClickSimple(adBean);
                    }
                    needDeletes.add(packageName);
                }else{
                    LogUtils.logi(TAG, packageName + StringDecoder.decode(""));
                }
            }
        }
        for(String needDelete : needDeletes){
            pendingApps.remove(needDelete);
        }
        // Storage is rewritten after every pass, including passes that removed nothing.
        saveAsync();
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // With records left, the next pass runs 60000 ms (one minute) later, replacing any run
            // already queued.
            delayThread.scheduleDelayed(60000);
        }else{
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }

    private void saveToStorage(){
        storage.encode(KEY_PENDING, GsonUtils.toJson(pendingApps));
    }
    private void scheduleCheck(){
        // The thread is created and started only once; every later call reuses it.
        if (delayThread == null){
            delayThread = new DelayedHandlerThread(this::checkPending);
            delayThread.startLooper();
        }
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // A zero delay runs a check as soon as the handler thread is free.
            delayThread.scheduleDelayed(0);
        }
    }

    private void saveAsync(){
        CommonCachedExecutors.getInstance().execute(
                ()->{
                    saveToStorage();
                }
        );
    }

    private static class DelayedHandlerThread extends HandlerThread{
        private Handler handler;
        private final Runnable task;

        public DelayedHandlerThread(Runnable task){
            super(StringDecoder.decode(""));
            this.task = task;
        }
        /**
         * getLooper blocks until the started thread has prepared its looper, so the handler is
         * bound to this thread's queue.
         */
        private void startLooper(){
            this.start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        // replaces any pending run with a single delayed one
        private void scheduleDelayed(long delay){
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delay);
        }
    }

    /**
     * Restarts polling for restored records, but only when install reporting is enabled and at
     * least one record is pending.
     */
    public void resumeChecks() {
        if (AdCoreContext.getParams().isInstallReportEnabled()) {
            if (!pendingApps.isEmpty()) {
                scheduleCheck();
            }
            else {
                LogUtils.logi(TAG, StringDecoder.decode(""));
            }
        } else {
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }
    /**
     * A null record is ignored, and with install reporting disabled a click is not recorded at
     * all.
     */
    public void addApp(InstallInfo installInfo){
        if (AdCoreContext.getParams().isInstallReportEnabled()) {
            if (installInfo == null){
                return;
            }
            insertApp(installInfo);
        } else {
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }
    /**
     * The holder class builds the singleton lazily on the first getInstance, with thread safety
     * coming from class initialisation.
     */
    private static class InstanceHolder {
        private static final PendingInstallManager instance = new PendingInstallManager();
    }

    private PendingInstallManager(){
        pendingApps = new ConcurrentHashMap<>();
        storage = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

        // A missing or empty stored string leaves the map empty, and so does a null parse result.
        String objectData = storage.decodeString(KEY_PENDING);
        if (!TextUtils.isEmpty(objectData)) {
            Map<String, AdClickRecord> map = GsonUtils.fromJson(
                    objectData,
                    new TypeToken<Map<String, AdClickRecord>>() {
                    }.getType()
            );
            if (map != null) {
                pendingApps.putAll(map);
            }
        }
    }
}
