/*
 * Wraps a KsNativeAd in AdContent for the shared native renderers, and uses the ad's description
 * text as its title.
 */
package unnamed;

import com.kwad.sdk.api.KsNativeAd;
import com.telmeno.core.adcore.core.AdListener;

/**
 * 快手原生广告的数据
 */
public class KsNativeAdWrapper extends AdContent<KsNativeAd> {

    public KsNativeAdWrapper(KsNativeAd ad, AdListener adListener) {
        super(ad, adListener);
    }

    @Override
    public String getTitle() {
        return ad.getAdDescription();
    }
}
