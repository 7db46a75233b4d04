/*
 * Chooses an AdLoader from the position's ad type, but only when the request's source type equals
 * the string StringDecoder.decode returns. Otherwise, or for a type outside 1 to 4, it returns
 * null, and callers must handle that.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import unnamed.UnsupportedAdLoader.*;

public class SigmobAdLoaderFactory {


    public static AdLoader createLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        String srcType = adRequest != null ? adRequest.getSourceType() : "";
        // A null config gives -1, which matches no case.
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        if (StringDecoder.decode("").equals(srcType)) {
            switch (adType) {
                // Types 1 and 4 get UnsupportedAdLoader subclasses that fail on load; 2 and 3 get
                // SigmobRewardVideoAd and SigmobInterstitialProvider.
                case 1:
                    return new AdLoaderType1(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 2:
                    return new SigmobRewardVideoAd(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 3:
                    return new SigmobInterstitialProvider(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
                case 4:
                    return new AdLoaderType4(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
            }
        }
        return null;

    }
}
