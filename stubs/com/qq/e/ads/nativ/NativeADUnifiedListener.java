/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError adError);
}
