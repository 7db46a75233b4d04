package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import unnamed.UnsupportedAdLoader.*;

public class AdLoaderFactory {
    
    public static AdLoader createLoader(Context context, AdRequestContext requestContext, PositionConfigBean.PositionConfigItem positionItem, AdListener eventListener, AdWorkerParams callback, String placementRequestId) {
        String sourceType = requestContext != null ? requestContext.getSourceType() : "";
        int adType = positionItem != null ? positionItem.getAdType() : -1;

        if (sourceType.equals(StringDecoder.decode(""))) {
            switch (adType) {
                case 2:
                    return new AdType2Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 3:
                    return new BaiduFeedAd(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 4:
                    return new AdType4Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 5:
                    return new AdType5Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 6:
                    return new AdType6Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 7:
                    return new AdType7Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 8:
                    return new AdType8Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 9:
                    return new AdType9Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 10:
                    return new AdType10Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 11:
                    return new AdType11Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 12:
                    return new BaiduFeedAdLoader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 13:
                    return new AdType13Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 14:
                    return new BaiduFullScreenVideoAd(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                case 15:
                    return new AdType15Loader(context, requestContext, positionItem, eventListener, callback, placementRequestId);
                default:
                    return null;
            }
        }
        return null;
    }
}
