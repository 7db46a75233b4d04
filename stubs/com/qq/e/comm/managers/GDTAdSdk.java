/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.comm.managers;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Map;
import java.util.UUID;

public class GDTAdSdk {

    public static class Manager {
        private final String buyerId = UUID.randomUUID().toString();

        /** The id under which the bid server knows this device: one per process here. */
        public String getBuyerId(Map<String, String> params) {
            return buyerId;
        }
    }

    private static final Manager manager = new Manager();
    private static int ecpm = -1;
    private static NativeUnifiedADData.AppMiitInfo appMiitInfo;

    public static Manager getGDTAdManger() {
        return manager;
    }

    /** Test hook: the price, in cents, of the ads this stand-in fills. */
    public static void setEcpm(int cents) {
        ecpm = cents;
    }

    public static int getEcpm() {
        return ecpm;
    }

    /** Test hook: the app download information (MIIT) of the native ads this stand-in fills. */
    public static void setAppMiitInfo(NativeUnifiedADData.AppMiitInfo info) {
        appMiitInfo = info;
    }

    public static NativeUnifiedADData.AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }
}
