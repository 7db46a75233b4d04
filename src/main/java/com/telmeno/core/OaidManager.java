/*
 * Obtains the device OAID, caches it in shared preferences and hands it to AdCoreContext, a caller
 * callback and ActivateManager. getOaid uses a cached id at once with activate(3) and still starts
 * one silent refresh. With no cached id it either goes to activate(4) when an earlier attempt was
 * flagged as failed, or starts a reported request. requestOaid uses MiitHelper when no OAID config
 * is present and OaidFetcher otherwise; devices whose Build.MANUFACTURER matches either of two
 * names skip MiitHelper with code 1008611. reportResult logs each reported result, but the
 * tracking event is sent only once, guarded by a stored flag.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.MiitHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.net.NetUtil;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.deviceActivate.ActivateManager;
import com.telmeno.core.sensorsdata.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class OaidManager {
    private SharePrefenceUtils prefs;
    private String oaid;

    /**
     * Start time of the running reported request, or -1 when none runs. getOaid uses it as a
     * guard, and reportResult uses it to compute the elapsed time.
     */
    static long lastRequestTime = -1;

    private boolean reported ;
    private boolean oaidFailed;
    /**
     * Not persisted, so each instance makes at most one silent refresh.
     */
    private boolean oaidRequested = false;

    private static volatile OaidManager instance;
    /**
     * Restores the cached id and both flags, so a restart keeps the earlier outcome.
     */
    public OaidManager(Context context){
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
        oaid = prefs.getString(StringDecoder.decode(""));
        reported = prefs.getBoolean(StringDecoder.decode(""), false);
        oaidFailed = prefs.getBoolean(StringDecoder.decode(""), false);
    }
    /**
     * Double-checked locking on the volatile field builds one instance; later contexts are
     * ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    private void reportResult(Context context, int errorCode, String oaid) {
        long elapse = SystemClock.elapsedRealtime() - lastRequestTime;
        String msg = StringDecoder.decode("") + elapse + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + oaid;
        LogUtils.logw(StringDecoder.decode(""), msg);
        // Resetting to -1 lets the next getOaid without a cached id start a new request.
        lastRequestTime = -1;
        // After the first report, only the log above still runs.
        if(reported) return;
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), elapse);
            // Success is exactly code 200; any other code stores a reason string instead of the
            // id.
            object.put(StringDecoder.decode(""), errorCode == 200);
            if(errorCode == 200){
                object.put(StringDecoder.decode(""), oaid);
            } else {
                String s = StringDecoder.decode("");
                // Codes not listed keep the default reason set just above.
                switch (errorCode){
                    case 1008611:
                        s = StringDecoder.decode("");
                        break;
                    case 1008612:
                        s = StringDecoder.decode("");
                        break;
                    case 1008615:
                        s = StringDecoder.decode("");
                        break;
                    case 1008613:
                        s = StringDecoder.decode("");
                        break;
                    case 500:
                        s = StringDecoder.decode("");
                        break;
                }
                object.put(StringDecoder.decode(""), s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringDecoder.decode(""), object);
        prefs.putBoolean(StringDecoder.decode(""), true);
        reported = true;
        // A 500 while the network is connected is stored as failure, so later getOaid calls
        // without a cached id go straight to activate(4) plus a silent attempt.
        if(errorCode == 500 && NetUtil.isNetworkConnected(context)) {
            oaidFailed = true;
            prefs.putBoolean(StringDecoder.decode(""), true);
        }
    }

    private boolean isDisabled(){
        return false;
    }

    private void requestOaid(final Context context, boolean silent, Runnable callback){
        AdConfig config = AdCoreContext.getConfig();
        // isDisabled always returns false, so the branch depends only on whether the config or its
        // OAID setting is missing.
        if((isDisabled() || config == null || TextUtils.isEmpty(config.getOaidConfig()))){
            String manu = Build.MANUFACTURER;
            if(manu == null){
                manu = StringDecoder.decode("");
            } else {
                manu = manu.trim();
            }
            boolean forceMiitSdk = StringDecoder.decode("").equalsIgnoreCase(manu) || StringDecoder.decode("").equalsIgnoreCase(manu) ;
            if(forceMiitSdk){
                // Silent calls neither report nor activate, so an error on the refresh path is
                // dropped.
                if(!silent) {
                    reportResult(context, 1008611, "");
                    ActivateManager.getInstance().activate(4);
                }
                return;
            }
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnError(int code) {
                    if(!silent) {
                        reportResult(context, code, "");
                        ActivateManager.getInstance().activate(4);
                    }
                }

                @Override
                public void OnOAIDAvalid(@NonNull String id) {
                    // A silent success only updates the cached id and AdCoreContext; the callback
                    // and activate(3) are skipped.
                    if(silent){
                        AdCoreContext.setOaid(id);
                        oaid = id;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    }else {
                        reportResult(context, 200, id);
                        saveOaid(id, callback);
                    }
                }
            });
            miitHelper.getDeviceIds(context);
        } else {
            // Same handling as the MiitHelper branch, but the fetch is driven by the configured
            // OAID setting.
            new OaidFetcher(new OaidFetcher.OaidCallback() {
                @Override
                public void OnError(int code) {
                    if(!silent) {
                        reportResult(context, code, "");
                        ActivateManager.getInstance().activate(4);
                    }
                }

                @Override
                public void OnOAIDAvalid(@NonNull String id) {
                    if(silent){
                        AdCoreContext.setOaid(id);
                        oaid = id;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    }else {
                        reportResult(context, 200, id);
                        saveOaid(id, callback);
                    }
                }
            }).fetch(context, config.getOaidConfig());
        }

    }
    private void saveOaid(String oaid, Runnable callback){
        AdCoreContext.setOaid(oaid);
        // The callback runs before the preference write and activate(3), so it already sees the id
        // in AdCoreContext.
        if(callback != null){
            callback.run();
        }
        prefs.putString(StringDecoder.decode(""), oaid);
        ActivateManager.getInstance().activate(3);
    }
    private void requestOaidOnce(Context context){
        if(oaidRequested) return;
        oaidRequested = true;
        requestOaid(context,true, null);
    }
    public void getOaid(Context context, Runnable callback) {
        // A cached id is used at once, and the single silent refresh may then replace it for later
        // calls.
        if(!TextUtils.isEmpty(oaid)) {
            String msg = StringDecoder.decode("") + oaid;
            LogUtils.logw(StringDecoder.decode(""), msg);
            saveOaid(oaid, callback);
            requestOaidOnce(context);
        } else {
            if (oaidFailed) {
                String msg = StringDecoder.decode("");
                LogUtils.logw(StringDecoder.decode(""), msg);
                ActivateManager.getInstance().activate(4);
                requestOaidOnce(context);
            } else {
                // While a reported request is running, further calls return here and their
                // callbacks are never run.
                if(lastRequestTime != -1) return;
                lastRequestTime = SystemClock.elapsedRealtime();
                requestOaid(context,false, callback);
            }
        }
    }
}
