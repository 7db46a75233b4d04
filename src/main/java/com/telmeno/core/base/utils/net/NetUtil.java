/*
 * Two static checks: one looks for VPN interfaces by name among the device's network interfaces,
 * the other asks ConnectivityManager whether an active network is available.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

import unnamed.StringDecoder;

/**
 * <p>描述：NET相关的工具 </p>
 */
public class NetUtil {

    /**
     * 是否有开打vpn
     * @return
     */
    public static boolean isVPN() {
        try {
            for (NetworkInterface networkInterface : Collections.list
                    (NetworkInterface.getNetworkInterfaces())) {
                // Returns true on the first interface whose name matches either decoded name.
                if (networkInterface.getName().equals(StringDecoder.decode("")) || networkInterface.getName().equals(StringDecoder.decode("")))
                    return true;
            }
        } catch (Throwable throwable) {
            // Any error while listing interfaces is printed, and the method then answers false.
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(""));
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // A missing context, manager or active network each gives false; otherwise the result is
        // isAvailable of the active network.
        return info.isAvailable();
    }
}
