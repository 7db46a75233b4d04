/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

public class NativeUnifiedADData {

    /** The app download information shown with the ad (MIIT rules). */
    public static class AppMiitInfo {
        public String getVersionName() {
            return "";
        }

        public String getAuthorName() {
            return "";
        }

        public String getPrivacyAgreement() {
            return "";
        }

        public String getPermissionsUrl() {
            return "";
        }
    }

    private final String posId;
    private final int ecpm = GDTAdSdk.getEcpm();

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return posId;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return ecpm < 0 ? "" : String.valueOf(ecpm / 100d);
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    /** The stand-in's ads download no app, so they carry no such information. */
    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    public void sendWinNotification(int price) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
