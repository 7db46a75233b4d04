/*
 * Static readers of device properties from system settings, the telephony service and the runtime.
 * Where the code checks for null or catches errors, it returns "" or 0 instead.
 */
package com.telmeno.core.base.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class Machine {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * IMEI，没有权限或系统不允许时返回空串
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission and throws SecurityException for
            // ordinary apps on recent Android, which the catch turns into "".
            String imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNumberOfCPUCores() {
        // Counts processors available to the VM, which can be fewer than the physical cores.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getUserAgentWeb() {
        // The VM's default HTTP user agent property, not a WebView user agent.
        String userAgent = System.getProperty("http.agent");
        return userAgent == null ? "" : userAgent;
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // Reads the developer-options switch and treats an unset value as 0, meaning off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }
}
