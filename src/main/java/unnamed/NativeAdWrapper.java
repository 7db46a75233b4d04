/*
 * Wraps a NativeUnifiedADData in AdContent so the shared native renderers can read it, with the
 * title taken directly from the ad's own title.
 */
package unnamed;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;

/**
 * 优量汇原生广告的数据
 */
public class NativeAdWrapper extends AdContent<NativeUnifiedADData> {
    public NativeAdWrapper(NativeUnifiedADData ad, AdWorkerParams adParams, String sourceType, String positionId, AdListener adListener) {
        super(ad, adListener);
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }
}
