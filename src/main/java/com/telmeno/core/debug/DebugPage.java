/*
 * Opens the debug tool panel once storage access is granted. show asks for access through
 * checkStoragePermission, which checks all-files access on newer systems and otherwise requests a
 * runtime permission through PermissionUtils. The granted callback builds a DebugToolManager with
 * five entries: the information display and edit models, plus three entries that open the
 * ADLogPageDebug, AdShowDebug and CheckShowDebug pages. It then shows the manager. A denial shows
 * a toast instead.
 */
package com.telmeno.core.debug;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.PermissionUtils;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.toast.ToastUtils;
import com.telmeno.core.debugtools.DebugToolFactory;
import com.telmeno.core.debugtools.DebugToolManager;
import com.telmeno.core.debugtools.model.DebugModel;

import unnamed.StringDecoder;

@Keep
public class DebugPage {

    private final Activity activity;

    private DebugToolManager debugToolManager;

    public DebugPage(Activity activity){
        this.activity = activity;
    }

    public static void checkStoragePermission(Activity activity, PermissionUtils.SimpleCallback callback){
        // Both the app's target SDK and the running OS must be R or later; if either is older, the
        // runtime-permission path is used.
        if(activity.getApplicationInfo().targetSdkVersion >=  Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            checkStoragePermissionAbove30(activity,callback);
        }else{
            PermissionUtils.permission(StringDecoder.decode(""))
                    .callback(callback)
                    .request();
        }

    }

    @TargetApi(Build.VERSION_CODES.R)
    private static void checkStoragePermissionAbove30(Activity activity, PermissionUtils.SimpleCallback callback){
        // When access is already held, the callback fires at once. Otherwise a settings screen is
        // started with request code 99, and the callback is not called on this path.
        if(Environment.isExternalStorageManager()){
            if(callback != null){
                callback.onGranted();
            }
        }else{
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setData(Uri.parse(StringDecoder.decode("") + activity.getPackageName()));
            activity.startActivityForResult(intent,99);
        }
    }

    private void onGrantedPermission(){

        DebugModel infoDisplayModel = InformationDisplay.create(activity);
        DebugModel infoEditModel = InformationEdit.create(activity);
        // The manager is kept in a field, and each grant builds a new one.
        debugToolManager = DebugToolFactory.create(AdCoreContext.getContext())
                .add(DebugModel.newDebugModel(activity, StringDecoder.decode(""), () -> new ADLogPageDebug(activity).show()))
                .add(infoDisplayModel)
                .add(infoEditModel)
                .add(DebugModel.newDebugModel(activity, StringDecoder.decode(""), () -> new AdShowDebug(activity).show()))
                .add(DebugModel.newDebugModel(activity, StringDecoder.decode(""), () -> new CheckShowDebug(activity).show()));
        debugToolManager.show();
    }

    public void show(){
        checkStoragePermission(activity, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                onGrantedPermission();
            }

            @Override
            public void onDenied() {
                ToastUtils.showSingleToast(activity,StringDecoder.decode(""));
            }
        });
    }
}
