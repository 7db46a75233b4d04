/*
 * Wraps one AdWorkerExt for an interstitial scene and acts as its listener, so load, show and
 * click events are passed to page JavaScript through JsBridge callbacks named after the scene id.
 * show plays a ready ad at once, or starts a load and sets pendingShow so that onAdLoaded plays
 * the ad. Each displayed ad is reported as an event carrying a running count, held in a static
 * field shared by all instances.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telmeno.core.EventReporter;
import com.telmeno.core.adcore.ad.data.AdInfoBean;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.xmile.hongbao.data.AppGlobalData;
import com.xmile.hongbao.utils.LogUtil;
import com.xmile.hongbao.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdHelper extends SimpleAdListenerExt {

    private AdWorkerExt adWorker;
    private Activity activity;
    private String sceneId;
    /**
     * Set when show() finds no ready ad, so that onAdLoaded shows the ad automatically; load() and
     * close() clear it.
     */
    private boolean pendingShow;
    /**
     * Static, so SHOW_COUNT keeps rising across every helper instance in the process; e.g. the
     * third interstitial shown by any scene reports 3.
     */
    private static int shownCount;

    public InterstitialAdHelper(Activity activity, String sceneId) {
        this.activity = activity;
        this.sceneId = sceneId;
        if (adWorker == null) {
            final SceneAdRequest adRequest = new SceneAdRequest(sceneId);
            // Passing this as the listener routes all worker callbacks into the overrides below.
            adWorker = new AdWorkerExt(activity, adRequest, null, this);
        }
    }

    public static InterstitialAdHelper newInstance(Activity activity, String sceneId) {
        return new InterstitialAdHelper(activity, sceneId);
    }

    private void reportAdShown(){
        if (adWorker == null) {
            return;
        }
        AdInfoBean adInfo = adWorker.getAdInfo();
        if (adInfo == null) {
            return;
        }
        // The first-show flag is true only for a new player with no saved sign; once the sign is
        // written, later shows report false.
        boolean first = false;
        if (AppGlobalData.isNewPlayer) {
            String sign = SpUtils.getString("FIRTST_LOAD_INTER_SIGN", "");
            if (TextUtils.isEmpty(sign)) {
                first = true;
                SpUtils.putString("FIRTST_LOAD_INTER_SIGN", "sign");
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ReportKeys.AD_SOURCE_NAME, adInfo.getSourceName());
            jsonObject.put(ReportKeys.AD_TYPE, "插屏");
            jsonObject.put(ReportKeys.AD_SCENE_ID, sceneId);
            jsonObject.put(ReportKeys.IS_FIRST_SHOW, first); //首次进入出现插屏
            // The pre-increment makes the first reported show carry 1.
            jsonObject.put(ReportKeys.SHOW_COUNT, ++shownCount);
            jsonObject.put(ReportKeys.EXTRA, "");
            EventReporter.report(ReportKeys.EVENT_AD_SHOW, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("interstitial reportAdShown:  SourceId: " + adInfo.getSourceId());
    }
    private void showAd() {
        adWorker.show(activity);
    }

    public void close() {
        adWorker.close();
        pendingShow = false;
    }

    public void load() {
        // Skips loading when an ad is already ready, so the 'start' callback fires only when a
        // load is actually started.
        if (!adWorker.isReady()) {
            JsBridge.getInstance().callJs("xm_jsbridge_loadinterstitialback_" + sceneId + "('start')");
            adWorker.load();
            pendingShow = false;
        }
    }

    public void show() {
        LogUtil.log("interstitial show isWaitPlay:" + pendingShow);
        if (adWorker.isReady()) {
            showAd();
        } else {
            pendingShow = true;
            adWorker.load();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogUtil.log("interstitial onAdClicked");
        JsBridge.getInstance().callJs("xm_jsbridge_showinterstitialback_" + sceneId + "('click')");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        LogUtil.log("interstitial onAdClosed");
    }

    @Override
    public void onAdFailed(String message) {
        LogUtil.log("interstitial onAdFailed:" + message);
        // Sent to the page on the load callback channel with 'fail'.
        JsBridge.getInstance().callJs("xm_jsbridge_loadinterstitialback_" + sceneId + "('fail')");
        super.onAdFailed(message);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        LogUtil.log("interstitial onAdLoaded:" + new Gson().toJson(adWorker.getAdInfo()));
        JsBridge.getInstance().callJs("xm_jsbridge_loadinterstitialback_" + sceneId + "('success')");
        // Completes a show() that arrived before the ad was ready.
        if (pendingShow) {
            showAd();
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        LogUtil.log("interstitial onAdShowed");
        JsBridge.getInstance().callJs("xm_jsbridge_showinterstitialback_" + sceneId + "('start')");
        // Reporting happens when the ad is actually displayed, not when show() is called.
        reportAdShown();
    }
}
