/*
 * Checks whether the app may post notifications and opens the system screen where the user can
 * change that. The check picks its method by API level. Below KitKat it reports enabled; from
 * KitKat up to before N it calls an AppOpsManager method and reads an op constant through
 * reflection; from N on it asks NotificationManagerCompat. The settings intent is chosen by device
 * model first and then by API level.
 */
package com.telmeno.core;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.StringDecoder;

public class NotificationUtils {
    private static final String checkOpMethod = StringDecoder.decode("");
    private static final String opModeFieldName = StringDecoder.decode("");


    /**
     * 判断是否机型
     *
     * @return true表示是目标机型
     */
    public static boolean isTargetModel() {
        String model = android.os.Build.MODEL;
        // Exact, case-sensitive match of Build.MODEL against one decoded model name.
        if (StringDecoder.decode("").equals(model)) {
            return true;
        }
        return false;
    }

    /**
     * 判断通知权限是否打开
     *
     * @return true 表示开启
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Below KitKat no check is made and notifications count as enabled.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return true;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // Looked up with the signature (int, int, String), called below with op code, uid
                // and package name.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOpMethod, new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                Field opPostNotificationValue = appOpsClass.getDeclaredField(opModeFieldName);
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Enabled only when the returned mode is MODE_ALLOWED; any other mode gives false.
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), pkg}) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the reflection throws, for instance when the method or field does
            // not exist on this build, and then reports disabled.
            return false;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * 打开通知设置页面
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Needed because context may be an application or service context, which can start an
        // activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model check comes first, so the matching model always gets the package-uri intent
        // whatever its API level.
        if(isTargetModel()) {
            intent.setAction(StringDecoder.decode(""));
            String pkg = context.getPackageName();
            Uri uri = Uri.fromParts(StringDecoder.decode(""), pkg, null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O up, and also above LOLLIPOP, the intent carries the package name and uid as
            // two extras rather than a data uri.
            intent.setAction(StringDecoder.decode(""));
            String extra_app = StringDecoder.decode("");
            String pkg = context.getPackageName();
            intent.putExtra(extra_app, pkg);
            String extra_uid = StringDecoder.decode("");
            int uid = context.getApplicationInfo().uid;
            intent.putExtra(extra_uid, uid);
        } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(StringDecoder.decode(""));
            String extra_app = StringDecoder.decode("");
            String pkg = context.getPackageName();
            intent.putExtra(extra_app, pkg);
            String extra_uid = StringDecoder.decode("");
            int uid = context.getApplicationInfo().uid;
            intent.putExtra(extra_uid, uid);
        } else {
            // LOLLIPOP and below fall back to an intent whose data is a uri built from the package
            // name.
            intent.setAction(StringDecoder.decode(""));
            String pkg = context.getPackageName();
            Uri uri = Uri.fromParts(StringDecoder.decode(""), pkg, null);
            intent.setData(uri);
        }
        // Throws if no activity handles the chosen intent; nothing here catches it.
        context.startActivity(intent);
    }
}
