/*
 * Static helpers for installed apps and the current process. They look up package info, icons,
 * names and versions through PackageManager, build and start intents for install, browser, store,
 * camera, dialer and settings screens, and resolve the current process name. Most lookups catch
 * exceptions and return a default such as null, 0, an empty string or false instead of throwing.
 * Launches mostly go through startActivitySafely, which turns a failed start into false, and
 * getUserInstallTime keeps its first successful result in a static field.
 */
package com.telmeno.core.base.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

/**
 * Description:  Apk 及 Installed App 的信息
 */

public class AppUtils {
    public static Intent createInstallIntent(Context context, File apkFile) {

        // Data and type are set only for an existing regular file with a non-null context;
        // otherwise the intent is returned with its action and flags alone.
        Intent i = new Intent(StringDecoder.decode(""));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null && apkFile.exists() && apkFile.isFile()) {
            Uri data;
            String type = StringDecoder.decode("");

            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            boolean isAndroidNougatOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            // A FileProvider URI, whose authority is the package name plus a decoded suffix, is
            // used only when the app targets N or later and the device runs N or later; other
            // combinations get a plain file URI.
            if (targetSdkVersion >= Build.VERSION_CODES.N && isAndroidNougatOrHigher) {
                data = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), apkFile);
            } else {
                data = Uri.fromFile(apkFile);
            }
            i.setDataAndType(data, type);
        }
        return i;
    }

    public static List<String> getAllInstallPackage(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> userApps = new ArrayList<>();
        for (PackageInfo pi : packages) {
            ApplicationInfo ai = pi.applicationInfo;
            // Apps whose FLAG_SYSTEM bit is clear are kept; a null context gives null, and a
            // device with only system apps gives an empty list.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userApps.add(pi.packageName);
            }
        }
        return userApps;
    }

    public static Drawable getAppIcon(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return null;
        }
        Drawable icon = null;
        // A missing package or other exception is printed and an OutOfMemoryError is swallowed;
        // both leave the icon null.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            icon = info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return icon;
    }

    public static int getAppIconRes(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return 0;
        }
        int icon = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            // This is the manifest icon resource ID inside that package's resources, or 0 when it
            // has none or the lookup fails.
            icon = info.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return icon;
    }

    public static Drawable getAppIcon(Context context, ApplicationInfo appInfo)
    {
        Drawable icon = null;
        if (context == null || appInfo ==  null) {
            return icon;
        }

        // Unlike the package-name overload, nothing is caught here, so errors from loadIcon reach
        // the caller.
        icon = appInfo.loadIcon(context.getPackageManager());
        return icon;
    }

    public static String getAppName(Context context, String pkName) {
        // Failures, including a null context or unknown package, leave the name as an empty
        // string.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkName, 0);
            appName = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getAppName(Context context, ApplicationInfo appInfo) {
        String appName = "";
        if (context == null || appInfo ==  null) {
            return appName;
        }
        CharSequence name = appInfo.loadLabel(context.getPackageManager());
        if (name != null) {
            appName = name.toString();
        }
        return appName;
    }



    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {

        // Tries Application.getProcessName on P and later, then a file path built from the pid
        // with decoded parts, then the running-process list, returning the first non-empty name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }

        try {
            File file = new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""));
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // A null first line throws inside the try and falls through to the next method.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        // The reflection route is used only when the running-process list is null; if the list
        // lacks this pid the result is null.
        if (runningAppProcessInfoList == null) {
            return getCurrentProcessNameByActivityThread();
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        Class<?> activityThread = null;
        try {
            // The class named by a decoded string is loaded without running its static
            // initialisers, and its decoded no-argument static method is invoked; any Throwable
            // leaves the result null.
            activityThread = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
            Method getProcessName = activityThread.getDeclaredMethod(StringDecoder.decode(""));
            getProcessName.setAccessible(true);
            Object tempName = getProcessName.invoke(null);
            if (tempName instanceof String) {
                processName = (String) tempName;
            }
        } catch (Throwable ignore) {
        }
        return processName;
    }


    public static Intent getIntentForPkgname(String pkgname, Context mContext) {
        if (pkgname != null && mContext != null) {
            return mContext.getPackageManager().getLaunchIntentForPackage(pkgname);
        }
        return null;
    }


    /**
     * Zero means not read yet; once set it holds the first install time in epoch milliseconds,
     * which an app update does not change.
     */
    private static long userInstallTime = 0;
    public static long getUserInstallTime(Context context) {
        if (userInstallTime != 0) {
            return userInstallTime;
        }

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = null;
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            // Both times are logged, but only firstInstallTime is kept.
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime + StringDecoder.decode("") + lastUpdateTime);
            userInstallTime = firstInstallTime;
            return userInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failed lookup this is still 0, so the next call retries.
        return userInstallTime;
    }



    public static String getSdcardDir() {
        // The storage state is compared case-insensitively with a decoded value; any other state
        // returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }



    public static boolean isActivity(Context context, ComponentName component) {
        boolean bret = false;
        if (context == null || component == null) {
            return bret;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(component);
            // True when the component resolves to at least one activity; null arguments or a
            // lookup error give false.
            List<ResolveInfo> listApp = pm.queryIntentActivities(intent, 0);
            if (listApp != null && !listApp.isEmpty()) {
                bret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }

    public static String getAppVersionName(Context context, String pkName) {
        String versionName = "";
        try {
            // An unknown package or null context yields an empty string rather than an exception.
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context, String pkgName) {
        int vercode = 0;

        try {
            // Reads the int versionCode field; failures leave 0.
            vercode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vercode;
    }

    public static Drawable getComponentIcon(Context context, ComponentName component) {
        if (context == null || component == null) {
            return null;
        }
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getActivityIcon(component);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        return icon;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // Installed means getPackageInfo returned without throwing; any exception, such as an
            // unknown package, counts as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }

        if (packageInfo != null) {
            return true;
        }

        return false;

    }

    public static void gotoCamera(Context context) {
        // The decoded action starts only when the decoded permission is granted; request code 1001
        // is what the Activity's result callback receives, and non-Activity contexts without the
        // grant do nothing.
        int permission = ContextCompat.checkSelfPermission(context, StringDecoder.decode(""));
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Intent cameraIntent = new Intent(StringDecoder.decode(""));
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(cameraIntent);
        } else if (context instanceof Activity) {
            // 上下文需要是Activity，否则不会有回调，失去申请的意义
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{StringDecoder.decode("")}, 1001);
        }
    }

    public static void gotoPhoneCall(Context context) {
        Intent phoneCallIntent = new Intent(StringDecoder.decode(""));
        phoneCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Exceptions from startActivity, such as no handler for the action, are not caught here
        // and reach the caller.
        context.startActivity(phoneCallIntent);
    }

    public static boolean gotoInstall(Context context, File file) {
        Intent intent = AppUtils.createInstallIntent(context, file);
        // The application context works here because createInstallIntent already sets
        // FLAG_ACTIVITY_NEW_TASK; the result is false when the start throws.
        return AppUtils.startActivitySafely(context.getApplicationContext(), intent);
    }

    public static boolean launchApp(Context context, String pkName) {
        boolean bret = false;
        try {
            // Any exception from the lookup or the start, including one from a null context, is
            // caught and reported as false.
            Intent i = context.getPackageManager().getLaunchIntentForPackage(pkName);
            context.startActivity(i);
            bret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }

    public static boolean gotoBrowser(Context context, String url) {
        boolean result = false;
        if (url == null) {
            return result;
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Returns true only when startActivity did not throw; a null URL returns false
                // before parsing.
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 去应用商店给应用评分，首个链接无法打开时改用备用链接
     */
    public static void gotoMarketRate(Context context) {
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the first decoded URI, the same intent is retried with a second
        // decoded prefix before the package name; when neither resolves, nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            String url = StringDecoder.decode("") + context.getPackageName();
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }

    public static void gotoGooglePlay(Context context, String pkName) {
        Uri uri = Uri.parse(StringDecoder.decode("") + pkName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same two-step fallback as gotoMarketRate, using the given package name instead of this
        // app's.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            String url = StringDecoder.decode("") + pkName;
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }

    }

    public static void gotoUsageSetting(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the screen for a decoded settings action; a failed start is swallowed by
        // startActivitySafely.
        AppUtils.startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // Any exception from the start, such as no matching activity, is printed and reported
            // as false instead of thrown.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isInstallAlipay(Context context) {
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        // Only checks whether some activity resolves the decoded action and URI; nothing is
        // started.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
