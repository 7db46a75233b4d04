/*
 * Runs one rewarded-video slot for the page. show plays a ready ad, or loads one and plays it when
 * loaded. The ad callbacks call a page function named after adId through JsBridge. Load failure
 * and reward are reported to RewardAdBridge with the price and source name. name, msg, cpm, ecpm
 * and available only feed toJson.
 */
package unnamed;

import android.app.Activity;

import com.telmeno.core.adcore.ad.data.AdInfoBean;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.xmile.hongbao.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏页面的一个激励视频广告位：通过 AdWorkerExt 加载和展示，结果回调给游戏页面，发放奖励或失败时报告给 RewardAdBridge
 */
public class RewardAdItem extends SimpleAdListenerExt {

    private AdWorkerExt adWorker;
    private Activity activity;
    private RewardAdBridge bridge;
    /**
     * Set when show finds no ready ad; onAdLoaded consumes it to play at once, and onAdFailed
     * clears it.
     */
    private boolean pendingShow;
    private String adId;
    private String name;
    private String msg;
    private double cpm;
    private int ecpm;
    private boolean available;

    public RewardAdItem(Activity activity, String adId, RewardAdBridge bridge) {
        this.activity = activity;
        this.adId = adId;
        this.bridge = bridge;
        adWorker = new AdWorkerExt(activity, new SceneAdRequest(adId), null, this);
    }

    public static RewardAdItem create(Activity activity, String adId, RewardAdBridge bridge) {
        // A null activity gives null, so callers must check before calling show.
        return activity == null ? null : new RewardAdItem(activity, adId, bridge);
    }

    public void show(String adId) {
        LogUtil.log("reward video show " + adId + " isWaitPlay:" + pendingShow);
        if (adWorker.isReady()) {
            adWorker.show(activity);
        } else {
            pendingShow = true;
            adWorker.load();
        }
    }

    private void reportReward(boolean rewarded, String message) {
        AdInfoBean adInfo = adWorker.getAdInfo();
        // The price is the ad's ecpm, or 0 without ad info. The int is price×100 rounded, e.g. 3.5
        // gives 350.
        double price = adInfo != null ? adInfo.getEcpm() : 0;
        bridge.reportReward(adId, rewarded, price, (int) Math.round(price * 100), adInfo != null ? adInfo.getSourceName() : "", message);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put returns the object, so the calls chain. A NaN or infinite cpm makes put throw,
            // and toJson then returns null. A null name or msg leaves that key out.
            json.put("adId", adId).put("name", name).put("msg", msg).put("cpm", cpm).put("ecpm", ecpm).put("available", available);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogUtil.log("reward video onAdClicked");
        // The page function's name ends in adId and receives 'click', 'start' or 'fail'.
        JsBridge.getInstance().callJs("xm_jsbridge_showrewardvideoback_" + adId + "('click')");
    }

    @Override
    public void onAdFailed(String message) {
        LogUtil.log("reward video onAdFailed:" + message);
        JsBridge.getInstance().callJs("xm_jsbridge_showrewardvideoback_" + adId + "('fail')");
        // Cleared so that a later load does not auto-play without a new show call.
        pendingShow = false;
        reportReward(false, message);
        super.onAdFailed(message);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        LogUtil.log("reward video onAdLoaded");
        if (pendingShow) {
            pendingShow = false;
            adWorker.show(activity);
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        LogUtil.log("reward video onAdShowed");
        JsBridge.getInstance().callJs("xm_jsbridge_showrewardvideoback_" + adId + "('start')");
    }

    @Override
    public void onStimulateSuccess() {
        super.onStimulateSuccess();
        LogUtil.log("reward video onStimulateSuccess");
        // Clicks and starts go only to the page; the bridge hears only rewards and failures.
        reportReward(true, "");
    }
}
