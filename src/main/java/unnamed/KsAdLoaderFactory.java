/*
 * Picks the loader for an ad slot. Only when the request's source type matches one fixed value
 * does the slot's ad type choose among five loader classes, all built with the same six arguments.
 * Every other case yields null, so callers must handle a null loader.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;

public class KsAdLoaderFactory {

    public static AdLoader createLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        // A null request gives an empty source type and a null config gives -1, and both end in
        // null. getSourceType() itself must not return null, because equals is called on it.
        String sourceType = adRequest != null ? adRequest.getSourceType() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;

        if (sourceType.equals(StringDecoder.decode(""))) {
            switch (adType) {
                case 2:
                    return new KsRewardVideoAdLoader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 3:
                    return new KsNativeAdProvider(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 5:
                    return new KsFullScreenVideoAdapter(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 6:
                    return new KsSplashAdHolder(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 14:
                    return new KsFullScreenAd(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                default:
                    return null;
            }
        }
        return null;
    }
}
