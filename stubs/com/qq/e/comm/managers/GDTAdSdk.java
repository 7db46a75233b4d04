/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdSdk {

    public static class Manager {
        /** The buyer id comes from the device's registration with GDT, which this stand-in has not. */
        public String getBuyerId(Map<String, String> params) {
            return "";
        }
    }

    private static final Manager manager = new Manager();
    private static int ecpm = -1;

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
}
