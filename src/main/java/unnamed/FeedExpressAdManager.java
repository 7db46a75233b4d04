/*
 * Drives one feed ad slot for a web page: it loads through AdWorkerExt, shows the ad in the shared
 * container from FeedAdContainerManager, and reports progress to JavaScript through JsBridge
 * functions named after the position id. refreshAd is the entry point for showing. Within a time
 * window and a show budget it only reveals the current container again; otherwise it shows a fresh
 * ad, and a CountDownTimer calls refreshAd again after the interval plus three seconds.
 * mLoadState, adLoaded and onlyShow are shared between the public calls and the SDK callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.telmeno.core.EventReporter;
import com.telmeno.core.adcore.ad.data.AdInfoBean;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.xmile.hongbao.data.AppGlobalData;
import com.xmile.hongbao.utils.AppUtils;
import com.xmile.hongbao.utils.LogUtil;
import com.xmile.hongbao.view.FeedAdContainerManager;
import com.xmile.hongbao.view.FeedAdRender;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedExpressAdManager extends SimpleAdListenerExt {

    private boolean adLoaded;
    private int anchorType = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private String positionId;
    private Activity activity;
    private AdWorkerExt adWorker;
    private long lastShowTime = 0;
    /**
     * With showCount starting at the default maxShowCount and lastShowTime at 0, the first
     * refreshAd takes the full show path.
     */
    private int showCount = 3;
    private int maxShowCount = 3;
    private int maxIntervalSeconds = 10;
    private CountDownTimer countDownTimer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A two-entry show config is read as interval seconds first, then max show count, and
     * Integer.valueOf throws NumberFormatException on a non-numeric entry. The view factory
     * ignores its arguments and always renders into the shared container.
     */
    public static FeedExpressAdManager create(Activity activity, String sid) {
        FeedExpressAdManager manager = new FeedExpressAdManager();
        manager.activity = activity;
        manager.positionId = sid;
        manager.setLogTag("FEED_" + sid + "-> ");
        String[] array = FeedConfigProvider.getInstance().getShowConfig();
        if (array != null && array.length == 2) {
            manager.maxShowCount = Integer.valueOf(array[1]);
            manager.maxIntervalSeconds = Integer.valueOf(array[0]);
        }

        AdWorkerParams requestInfo = new AdWorkerParams();
        requestInfo.setBannerContainer(FeedAdContainerManager.getInstance().getContainer());
        requestInfo.setAdViewFactory(new AdViewFactory() {
            @Override
            public AdDataInfo create(int adLoadType, Context context, ViewGroup container, AdContent<?> data) {
                return new FeedAdRender(manager.activity,FeedAdContainerManager.getInstance().getContainer());
            }
        });

        SceneAdRequest adRequest = new SceneAdRequest(manager.positionId);


        manager.adWorker = new AdWorkerExt(activity,adRequest, requestInfo,manager);
        return manager;
    }


    private void showView(){
        FeedAdContainerManager.getInstance().getContainer().setVisibility(View.VISIBLE);
        AppUtils.layoutFeedContainer(FeedAdContainerManager.getInstance().getContainer(),anchorType,offsetX,offsetY);
        JsBridge.getInstance().callJs("xm_jsbridge_showexpressback_" + positionId + "('start')");
    }

    /**
     * Sends one ad-show event. The first-show flag is true only for a new player on the first
     * report, because the stored sign blocks every later one. feedSeq is static, so the show count
     * keeps growing across all manager instances.
     */
    private void reportAdInfo(){
        if (adWorker == null){
            return;
        }
        AdInfoBean adInfo = adWorker.getAdInfo();
        if (adInfo == null){
            return;
        }
        boolean isFirst = false;
        if (AppGlobalData.isNewPlayer) {
            String localSign = AppUtils.getString("FIRTST_LOAD_FEED_SIGN", "");
            if (TextUtils.isEmpty(localSign)) {
                AppUtils.putString("FIRTST_LOAD_FEED_SIGN", "sign");
                isFirst = true;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ReportKeys.KEY_ECPM, adInfo.getEcpm());
            jsonObject.put(ReportKeys.KEY_AD_TYPE, "\u4fe1\u606f\u6d41");
            jsonObject.put(ReportKeys.KEY_POSITION_ID, positionId);
            jsonObject.put(ReportKeys.KEY_IS_FIRST, isFirst);
            jsonObject.put(ReportKeys.KEY_SHOW_COUNT, ++feedSeq);
            jsonObject.put(ReportKeys.KEY_EXTRA, "");
            EventReporter.report(ReportKeys.EVENT_AD_SHOW, jsonObject);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }
    private static int feedSeq = 0;
    private boolean onlyShow = false;
    private String logTag = "FEED -> ";

    /**
     * A real show resets the show budget and the time window before calling adWorker.show; in
     * only-show mode the container is revealed again without a new show call.
     */
    private void showAd(){
        if (!onlyShow){
            lastShowTime = System.currentTimeMillis();
            showCount = 0;
            showView();
            adWorker.show(activity);
        }else{
            showView();
        }

    }

    /**
     * In only-show mode the worker stays open so the current ad can be revealed again; otherwise
     * the worker is closed and the state reset so load() can start over. Cancelling the timer
     * stops the automatic refresh cycle.
     */
    public void close() {
        FeedAdContainerManager.getInstance().getContainer().setVisibility(View.GONE);
        LogUtil.log(logTag + " close isOnlyShow:" + onlyShow);

        if (!onlyShow) {
            adWorker.close();
            adLoaded = false;
            mLoadState = 0;
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
        }

    }


    /**
     * load() acts only in state 0, so calling it again while an ad is loading or already loaded
     * does nothing.
     */
    private int mLoadState; //0:nothing,1:loading,2:loaded
    public void load() {
        if (mLoadState == 0) {
            JsBridge.getInstance().callJs("xm_jsbridge_loadexpressback_" + positionId + "('start')");
            adWorker.load();
            adLoaded = false;
            mLoadState = 1;
        }
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void refreshAd(int anchorType, float offsetX, float offsetY) {
        this.anchorType = anchorType;
        this.offsetY = offsetY;
        this.offsetX = offsetX;

        long passTime = System.currentTimeMillis() - lastShowTime;
        LogUtil.log(logTag + " showCount:" + showCount + ", passtime: " + passTime);
        // With a max of 3 and an interval of 10, a real show ends with showCount at 1. Calls
        // within 10 seconds at counts 1 and 2 only reveal the container again; at count 3, or once
        // 10 seconds have passed, a new ad is shown.
        onlyShow = showCount < maxShowCount && passTime < (maxIntervalSeconds * 1000);
        if (!onlyShow){
            if (adWorker.isReady()){
                showAd();
            }
            // adLoaded records that a show was requested, so an ad that is not ready yet is shown
            // by onAdLoaded once it arrives; a new load starts only when nothing is loading.
            adLoaded = true;
            LogUtil.log(logTag + " onAdLoaded:" + adLoaded + ", mLoadState: " + mLoadState);
            if (mLoadState == 0) {
                adWorker.load();
            }
        }else{
            showView();
        }
        showCount++;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs for the interval plus 3000 ms, for example 13000 ms for 10 seconds, so
        // the refresh it triggers always falls outside the window since the last real show.
        countDownTimer = new CountDownTimer(maxIntervalSeconds * 1000 + 3000, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refreshAd(FeedExpressAdManager.this.anchorType, FeedExpressAdManager.this.offsetX, FeedExpressAdManager.this.offsetY);
            }

        };
        countDownTimer.start();
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogUtil.log(logTag + " adinfo:" + new Gson().toJson(adWorker.getAdInfo()));
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Closing returns the state to 0, so the next load() or refreshAd can request a new ad.
        mLoadState = 0;
        LogUtil.log(logTag + " onAdClosed");
    }

    @Override
    public void onAdFailed(String failMessage) {
        LogUtil.log(logTag + " onAdFailed: " + failMessage);
        JsBridge.getInstance().callJs("xm_jsbridge_loadexpressback_" + positionId + "('fail')");
        super.onAdFailed(failMessage);
        // A failure also returns the state to 0, after the page has been told 'fail'.
        mLoadState = 0;
    }

    /**
     * Tells the page 'success' and then sends the ad info, serialized with Gson and wrapped as a
     * quoted JSON string; a JSONException is only logged. State 2 is set before the pending-show
     * check, and showAd runs only if refreshAd already asked for a show.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        LogUtil.log(logTag + " onAdLoaded:" + adLoaded + ", info:" + adWorker.getAdInfo().getSourceName());
        JsBridge.getInstance().callJs("xm_jsbridge_loadexpressback_" + positionId + "('success')");
        try {
            if (adWorker.getAdInfo() != null && !TextUtils.isEmpty(adWorker.getAdInfo().toString())) {
                JSONObject json = new JSONObject();
                json.put("cmd", "adInfo");
                JSONObject param = new JSONObject(new Gson().toJson(adWorker.getAdInfo()));
                json.put("param", param);
                String event = "xm_jsbridge_loadexpressback_" + positionId + "(" + JSONObject.quote(json.toString()) + ")";
                JsBridge.getInstance().callJs(event);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mLoadState = 2;
        if (adLoaded) {
            showAd();
        }
    }

    /**
     * Each show callback sends exactly one ad-show event report.
     */
    @Override
    public void onAdShowed() {
        super.onAdShowed();
        LogUtil.log(logTag + " onAdShowed");
        reportAdInfo();
    }


}
