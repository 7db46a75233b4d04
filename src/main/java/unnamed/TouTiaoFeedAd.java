/*
 * Feed-ad loader on the CSJ base loader that never loads an ad: loadAd reports a failure and marks
 * the load failed at once, and showAd does nothing. Its only other job is to supply a bidding
 * token as the bid ad unit id, requested from the TTAdSdk manager with the ad slot built by the
 * base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;

public class TouTiaoFeedAd extends BaseCsjAdLoader {
    public TouTiaoFeedAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        reportLoadFailure(StringDecoder.decode(""));
        markLoadFailed();
    }

    @Override
    protected void showAd(Activity activity) {

    }
    @Override
    protected String getBidAdUnitId() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        String bidAdUnitId = ttAdManager.getBiddingToken(buildAdSlot(),true,2);
        return bidAdUnitId;
    }
}
