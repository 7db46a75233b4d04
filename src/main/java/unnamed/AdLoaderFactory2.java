package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import unnamed.UnsupportedAdLoader.*;

public class AdLoaderFactory2 {


    public static AdLoader createLoader(Context context, AdRequestContext adRequestContext, PositionConfigBean.PositionConfigItem adConfig, AdListener adListener, AdWorkerParams containerHolder, String space) {
        String srcType = adRequestContext != null ? adRequestContext.getSourceType() : "";
        int adType = adConfig != null ? adConfig.getAdType() : -1;
        if (StringDecoder.decode("").equals(srcType)) {
            switch (adType) {
                case 1:
                    return new AdLoaderType1(context, adRequestContext, adConfig, adListener, containerHolder, space);
                case 2:
                    return new SigmobRewardVideoAd(context, adRequestContext, adConfig, adListener, containerHolder, space);
                case 3:
                    return new SigmobInterstitialProvider(context, adRequestContext, adConfig, adListener, containerHolder, space);
                case 4:
                    return new AdLoaderType4(context, adRequestContext, adConfig, adListener, containerHolder, space);
            }
        }
        return null;

    }
}
