/*
 * Stand-in for the Pangle / CSJ (穿山甲) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the AdSlot of the request.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** The bidding token identifies the request: here, the code id of the slot. */
    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return adSlot.getCodeId() == null ? "" : adSlot.getCodeId();
    }
}
