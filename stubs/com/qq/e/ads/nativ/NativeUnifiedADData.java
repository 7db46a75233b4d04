/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then), its MIIT information the one given
 * with GDTAdSdk.setAppMiitInfo.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

public class NativeUnifiedADData {

    /** The app download information shown with the ad (MIIT rules). */
    public static class AppMiitInfo {
        private final String versionName;
        private final String authorName;
        private final String privacyAgreement;
        private final String permissionsUrl;

        public AppMiitInfo(String versionName, String authorName, String privacyAgreement, String permissionsUrl) {
            this.versionName = versionName;
            this.authorName = authorName;
            this.privacyAgreement = privacyAgreement;
            this.permissionsUrl = permissionsUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getPrivacyAgreement() {
            return privacyAgreement;
        }

        public String getPermissionsUrl() {
            return permissionsUrl;
        }
    }

    private final String posId;
    private final int ecpm = GDTAdSdk.getEcpm();
    private final AppMiitInfo appMiitInfo = GDTAdSdk.getAppMiitInfo();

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

    /** The information a test gives with GDTAdSdk.setAppMiitInfo; none (null) until then. */
    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    /**
     * Both bid notices do nothing in this stub, whereas GDT reports the auction outcome to its
     * server.
     */
    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    public void sendWinNotification(int price) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
