/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the request. Its price is
 * the one a test gives with GDTAdSdk.setEcpm (unknown, -1, until then).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int ecpm = GDTAdSdk.getEcpm();

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getECPM() {
                return ecpm;
            }

            @Override
            public String getECPMLevel() {
                return ecpm < 0 ? "" : String.valueOf(ecpm / 100d);
            }
        };
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    /** Renders, then the view reports its exposure. */
    public void render() {
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * Both bid notices do nothing in this stub, whereas GDT reports the auction outcome to its
     * server.
     */
    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    public void sendWinNotification(int price) {
    }
}
