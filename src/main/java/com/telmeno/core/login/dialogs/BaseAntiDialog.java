/*
 * Base for the anti-addiction dialogs. Subclasses supply a layout and bind views in
 * initDialog(View). This class builds a non-cancelable AlertDialog on the current activity and
 * clears its reference on dismiss. It rebuilds the dialog when the current activity differs from
 * the one it was built on. If that activity is finishing, show is retried on the UI thread after
 * 1500 ms, up to the retry limit.
 */
package com.telmeno.core.login.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

public abstract class BaseAntiDialog implements DialogInterface.OnDismissListener {
    protected AlertDialog dialog;
    public final static int MAX_RETRY_TIMES = 3;
    protected int currentRetryTimes = 0;
    protected String currentDialogActivityName;
    protected Runnable retryRunnable = null;
    private String stringOrEmpty(Object obj){
        return obj == null ? "" :  obj.toString();
    }
    private void scheduleRetry(){
        // The counter is incremented before the check, so with MAX_RETRY_TIMES at 3 only two
        // delayed retries are scheduled: calls one and two schedule a retry, and the third logs
        // and stops.
        currentRetryTimes++;
        if(currentRetryTimes >= MAX_RETRY_TIMES){
            LogUtils.loge(null,StringDecoder.decode(""));
            return;
        }
        if(retryRunnable == null){
            retryRunnable = this::show;
        }
        ThreadUtils.runInUIThreadDelayed(retryRunnable,1500);
    }
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
    protected void initDialog() {
        Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
        // The activity's string form identifies it, so show can tell when the current activity
        // differs from the one the dialog was built on.
        currentDialogActivityName = stringOrEmpty(activity);
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
        dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(this);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initDialog(view);
    }

    public boolean isShowing() {
        if (dialog != null) return dialog.isShowing();
        return false;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog != null) {
            // Dropping the reference makes the next show build a fresh dialog.
            this.dialog = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initDialog(View view);

    public void show() {
        if (!isShowing()) {
            Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
            // The stored name is null only before the first build, and the dialog == null check
            // already covers that case.
            boolean activityChanged = currentDialogActivityName != null && !currentDialogActivityName.equals(stringOrEmpty(activity));
            if(dialog == null || activityChanged){
                initDialog();
                if(activityChanged){
                    LogUtils.logw(null, StringDecoder.decode(""));
                }
            }
            if(!activity.isFinishing()){
                dialog.show();
            }else{
                LogUtils.logw(null,StringDecoder.decode(""));
                scheduleRetry();
            }
        }
    }
}
