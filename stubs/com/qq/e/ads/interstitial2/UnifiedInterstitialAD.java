/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private final int ecpm = GDTAdSdk.getEcpm();

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void loadFullScreenAD() {
        listener.onADReceive();
        listener.onVideoCached();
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

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Shows the ad: it opens, is seen, its video plays through and it closes. */
    public void showFullScreenAD(Activity activity) {
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoComplete();
        }
        listener.onADClosed();
    }

    /**
     * Both bid notices do nothing in this stub, whereas GDT reports the auction outcome to its
     * server.
     */
    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    public void sendWinNotification(int price) {
    }

    public void destroy() {
        mediaListener = null;
    }
}
