/*
 * Wraps a TTNativeAd in AdContent so the shared native renderers can read it; the title comes from
 * the ad's getTitle.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.core.AdListener;

/**
 * 穿山甲原生广告的数据
 */
public class ToutiaoNativeAdWrapper extends AdContent<TTNativeAd> {
    public ToutiaoNativeAdWrapper(TTNativeAd ad, AdListener adListener, ToutiaoNativeAdProvider loader) {
        super(ad, adListener);
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }
}
