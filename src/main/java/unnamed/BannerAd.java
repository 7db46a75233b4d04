package unnamed;

import android.app.Activity;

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

    public BannerAd(Activity activity, String pos) {
        this.activity = activity;
        this.pos = pos;
        adWorker = new AdWorkerExt(activity, new SceneAdRequest(pos), null, this);
    }

    public static BannerAd create(Activity activity, String pos) {
        return activity == null ? null : new BannerAd(activity, pos);
    }

    public void load() {
        if (!adWorker.isReady()) {
            JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('start')");
            adWorker.load();
            pendingShow = false;
        }
    }

    public void show() {
        LogUtil.log("banner show isWaitPlay:" + pendingShow);
        if (adWorker.isReady()) {
            adWorker.show(activity);
        } else {
            pendingShow = true;
            adWorker.load();
        }
    }

    public void destroy() {
        adWorker.close();
        pendingShow = false;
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
        JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('fail')");
        super.onAdFailed(message);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        LogUtil.log("banner onAdLoaded");
        JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('success')");
        if (pendingShow) {
            adWorker.show(activity);
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        LogUtil.log("banner onAdShowed");
        JsBridge.getInstance().callJs("xm_jsbridge_showbannerback_" + pos + "('start')");
    }
}
