/*
 * Obtains the device OAID from the cn.shuzilm SDK and delivers it at most once to an OaidCallback,
 * with a 3-second timeout. fetch arms the timeout on the main looper, initializes and configures
 * the SDK, and then requests the ID 200 ms later on a global worker thread. Whichever comes first
 * wins: the SDK result cancels the timeout, and the timeout clears the callback so that a late
 * result is not delivered.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

/**
 * 数盟获取OAID
 */
public class OaidFetcher {
    /**
     * OnError receives 500 on timeout, and -1 when the SDK returns an empty or rejected value.
     */
    public interface OaidCallback{
        void OnError(int code);
        void OnOAIDAvalid(@NonNull String oaid);
    }
    private Handler handler;
    private Runnable timeoutRunnable;
    private OaidFetcher.OaidCallback callback;

    public OaidFetcher(OaidFetcher.OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Clearing callback after the report prevents a second timeout report and also silences the
     * SDK listener.
     */
    private void onTimeout(){
        if(callback == null){
            return;
        }
        callback.OnError(500);
        LogUtils.loge(null, StringDecoder.decode(""));
        callback = null;
    }

    public void fetch(Context context, String appKey){
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = () -> onTimeout();
        handler.postDelayed(timeoutRunnable, 3000);

        Main.init(context, appKey);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String oaid) {
                        // Cancels the pending timeout and drops the handler references before the
                        // result is judged.
                        if(handler != null){
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutRunnable = null;
                            handler = null;
                        }
                        // An empty ID, or one equal to any of three decoded values, is treated as
                        // a failure.
                        if(TextUtils.isEmpty(oaid) || StringDecoder.decode("").equals(oaid)
                                || StringDecoder.decode("").equals(oaid) || StringDecoder.decode("").equals(oaid)){
                            LogUtils.loge(null, StringDecoder.decode("") + oaid);
                            if(callback != null){
                                callback.OnError(-1);
                            }
                        }else{
                            LogUtils.loge(null, StringDecoder.decode("") + oaid);
                            if(callback != null){
                                callback.OnOAIDAvalid(oaid);
                            }
                        }
                    }
                });

            }
        },200);
    }
}
