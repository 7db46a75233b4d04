/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
