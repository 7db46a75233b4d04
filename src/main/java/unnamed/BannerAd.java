/*
 * Wraps one AdWorkerExt for a banner position on a game page. Every stage is reported to the
 * page's JavaScript through JsBridge calls named after pos; for example, pos 1 gives
 * xm_jsbridge_loadbannerback_1('success'). The worker draws into a FrameLayout, which showOnPage
 * pins to the bottom of the activity's content view. A show request that arrives before an ad is
 * ready is remembered in pendingShow and carried out by onAdLoaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.xmile.hongbao.utils.LogUtil;

/**
 * 游戏页面的一个横幅广告位：通过 AdWorkerExt 加载和展示，结果回调给游戏页面
 */
public class BannerAd extends SimpleAdListenerExt {

    private AdWorkerExt adWorker;
    private Activity activity;
    private String pos;
    private boolean pendingShow;
    private FrameLayout container;

    public BannerAd(Activity activity, String pos) {
        this.activity = activity;
        this.pos = pos;
        container = new FrameLayout(activity);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // Every banner uses BannerAdViewHolder, whatever the load type or content.
        params.setAdViewFactory(new AdViewFactory() {
            @Override
            public AdDataInfo create(int adLoadType, Context context, ViewGroup parent, AdContent<?> data) {
                return new BannerAdViewHolder(context, parent);
            }
        });
        // The banner passes itself as the listener, so the callbacks below receive the worker's
        // events.
        adWorker = new AdWorkerExt(activity, new SceneAdRequest(pos), params, this);
    }

    public static BannerAd create(Activity activity, String pos) {
        // Returns null for a null activity, so callers must check the result.
        return activity == null ? null : new BannerAd(activity, pos);
    }

    public void load() {
        // Does nothing while an ad is already loaded, so repeated calls do not start a second
        // load.
        if (!adWorker.isReady()) {
            JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('start')");
            adWorker.load();
            // A plain load clears any earlier pending show request.
            pendingShow = false;
        }
    }

    public void show() {
        LogUtil.log("banner show isWaitPlay:" + pendingShow);
        if (adWorker.isReady()) {
            showOnPage();
        } else {
            pendingShow = true;
            adWorker.load();
        }
    }

    private void showOnPage() {
        // Clears the previous banner before the worker shows again.
        container.removeAllViews();
        // The container is added only when detached, at full width and wrapping its height.
        // destroy detaches it, so the next show adds it back.
        if (container.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        adWorker.show(activity);
    }

    public void destroy() {
        adWorker.close();
        pendingShow = false;
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogUtil.log("banner onAdClicked");
        JsBridge.getInstance().callJs("xm_jsbridge_showbannerback_" + pos + "('click')");
    }

    @Override
    public void onAdFailed(String message) {
        LogUtil.log("banner onAdFailed:" + message);
        // Failures are reported through the load callback with 'fail'.
        JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('fail')");
        super.onAdFailed(message);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        LogUtil.log("banner onAdLoaded");
        JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('success')");
        if (pendingShow) {
            showOnPage();
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        LogUtil.log("banner onAdShowed");
        JsBridge.getInstance().callJs("xm_jsbridge_showbannerback_" + pos + "('start')");
    }
}
