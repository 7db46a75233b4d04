package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;

public class KsAdLoaderFactory {

    public static AdLoader createLoader(Context context, AdRequestContext requestContext, PositionConfigBean.PositionConfigItem positionItem, AdListener eventListener, AdWorkerParams params, String placementRequestId) {
        String sourceType = requestContext != null ? requestContext.getSourceType() : "";
        int adType = positionItem != null ? positionItem.getAdType() : -1;

        if (sourceType.equals(StringDecoder.decode(""))) {
            switch (adType) {
                case 2:
                    return new KsRewardVideoAdLoader(context, requestContext, positionItem, eventListener, params, placementRequestId);
                case 3:
                    return new KsNativeAdProvider(context, requestContext, positionItem, eventListener, params, placementRequestId);
                case 5:
                    return new KsFullScreenVideoAdapter(context, requestContext, positionItem, eventListener, params, placementRequestId);
                case 6:
                    return new KsSplashAdHolder(context, requestContext, positionItem, eventListener, params, placementRequestId);
                case 14:
                    return new KsFullScreenAd(context, requestContext, positionItem, eventListener, params, placementRequestId);
                default:
                    return null;
            }
        }
        return null;
    }
}
