/*
 * Chooses the loader class for one ad request from its source type and the position's ad type.
 * Every argument is passed unchanged to the chosen loader's constructor. Callers must handle a
 * null result, which comes back for any other source type or for an ad type outside 2 to 15.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import unnamed.UnsupportedAdLoader.*;

public class BaiduAdLoaderFactory {
    
    public static AdLoader createLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        // A null request gives an empty source type instead of a NullPointerException in the
        // comparison below. A null position config gives ad type -1, which no case matches, so the
        // result is null rather than an exception.
        String sourceType = adRequest != null ? adRequest.getSourceType() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;

        // Only the one decoded source type is handled. Every other source type returns null
        // without the ad type being looked at.
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Most ad types map to a numbered loader. Types 3, 12 and 14 go to BaiduFeedAd,
            // BaiduFeedAdLoader and BaiduFullScreenVideoAd.
            switch (adType) {
                case 2:
                    return new AdType2Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 3:
                    return new BaiduFeedAd(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 4:
                    return new AdType4Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 5:
                    return new AdType5Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 6:
                    return new AdType6Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 7:
                    return new AdType7Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 8:
                    return new AdType8Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 9:
                    return new AdType9Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 10:
                    return new AdType10Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 11:
                    return new AdType11Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 12:
                    return new BaiduFeedAdLoader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 13:
                    return new AdType13Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 14:
                    return new BaiduFullScreenVideoAd(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 15:
                    return new AdType15Loader(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                default:
                    return null;
            }
        }
        return null;
    }
}
