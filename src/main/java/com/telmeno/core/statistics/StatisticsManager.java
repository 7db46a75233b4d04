/*
 * Builds analytics events (page show and hide, clicks, ad requests and errors, pop-ups, mini-game,
 * widget and activity-show events) as JSONObjects and passes most of them to doStatistics. While
 * the scene-ad service reports the Android ID as disabled, doStatistics queues each event in
 * pendingEvents; otherwise it hands the event to the StatSender. Calling disableAndroidId(false)
 * replays that queue in arrival order and then flushes StatCacheManager. Ad show, click, error and
 * video events skip this path and go straight to AdStatisticController. Callers share one
 * process-wide instance from getIns, and the static pageEnterFrom carries an entry source from
 * recordPageEnterFrom to the next one-argument page-show event.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsManager {
    /**
     * Created in the constructor against the application context; every event that is not queued,
     * and the upload URL, ends up here.
     */
    public StatSender statSender;
    /**
     * Created lazily by getIns; whichever caller's context arrives first sets appContext for the
     * whole process.
     */
    public static StatisticsManager manager;
    public Context appContext;
    /**
     * Written by recordPageEnterFrom and read then cleared by doPageShowStatistics(String), so one
     * recorded source is attached to at most one later page-show event.
     */
    public static volatile String pageEnterFrom =null;

    public StatisticsManager(Context ctx){
        // The application context is kept instead of the one passed in, so the long-lived
        // singleton does not hold on to an Activity.
        appContext = ctx.getApplicationContext();
        statSender = new StatSender(appContext);

    }


    /**
     * Uses double-checked creation, so later calls ignore their ctx argument and return the first
     * instance.
     */
    public static StatisticsManager getIns(Context ctx){
        if (manager == null){
            synchronized (StatisticsManager.class){
                if (manager == null){
                    manager = new StatisticsManager(ctx);
                }
            }
        }
        return manager;
    }

    public void init(){
        // Registers a StatCacheListener, built with a null argument, with the cache manager for
        // appContext.
        StatCacheManager.getInstance(appContext).attach(new StatCacheListener(null));
    }

    public void doAppStartStatistics(){
        // The app-start event has no payload; the cast selects the JSONObject overload, because a
        // bare null would be ambiguous against the Map overload.
        doStatistics(StringDecoder.decode(""),(JSONObject) null);
    }


    public void doLaunchStatistics(){
        // This event goes through the scene-ad service's trackEvent rather than doStatistics, so
        // it is never queued in pendingEvents. If a put throws, the event is still tracked with
        // whatever keys were already set.
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }catch (JSONException e){
            e.printStackTrace();
        }
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(StringDecoder.decode(""), data);
    }

    public static void recordPageEnterFrom(String fromActivity){
        pageEnterFrom = fromActivity;
    }

    /**
     * Parses param as JSON and stores entrance and source in a nested object, creating that object
     * when it is missing. Any failure, such as a null param or one that is not a JSON object,
     * returns param unchanged.
     */
    public static String addEnterFromToLaunchParam(String param, String activityEntrance, String activitySource) {
        try {
            JSONObject launchJson = new JSONObject(param);
            JSONObject adPathJson = launchJson.optJSONObject(StringDecoder.decode(""));
            if (adPathJson == null){
                adPathJson = new JSONObject();
                // The new object is attached before it is filled; because launchJson holds a
                // reference to it, the later puts still show up in the output.
                launchJson.put(StringDecoder.decode(""), adPathJson);
            }
            adPathJson.put(StringDecoder.decode(""), activityEntrance);
            adPathJson.put(StringDecoder.decode(""), activitySource);
            return launchJson.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return param;
    }

    /**
     * This variant uses the caller's enterFrom and leaves pageEnterFrom untouched; the same data
     * object goes to doStatistics and to the third-party uploader.
     */
    public void doPageShowStatistics(String pageName, String enterFrom){
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), pageName);
            if (!TextUtils.isEmpty(enterFrom)) {
                data.put(StringDecoder.decode(""), enterFrom);
            }
            doStatistics(StringDecoder.decode(""), data);
            ThirdPartyFactory.getStatistics().execUpload(appContext, StringDecoder.decode(""), data);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doPageShowStatistics(String pageName){
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), pageName);
            // The value is consumed once: it is cleared after being attached, so a second page
            // show with no new recordPageEnterFrom carries no source.
            if (!TextUtils.isEmpty(pageEnterFrom)) {
                data.put(StringDecoder.decode(""), pageEnterFrom);
                pageEnterFrom = null;
            }
            doStatistics(StringDecoder.decode(""), data);
            ThirdPartyFactory.getStatistics().execUpload(appContext, StringDecoder.decode(""), data);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doPageHideStatistics(String pageName, long duration){
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), pageName);
            data.put(StringDecoder.decode(""), duration);
            doStatistics(StringDecoder.decode(""), data);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doClickStatistics(String type, String id,String platformRequestId){
        // An empty id drops the whole event; an empty type or request id only leaves that key out.
        if (TextUtils.isEmpty(id)){
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), id);
            if (!TextUtils.isEmpty(platformRequestId)){
                data.put(StringDecoder.decode(""),platformRequestId);
            }
            if (!TextUtils.isEmpty(type)){
                data.put(StringDecoder.decode(""), type);
            }
            doStatistics(StringDecoder.decode(""), data);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * adInfo is dereferenced and must be non-null. The city comes from the user service's login
     * result and stays null when there is none.
     */
    public void doAdRequestStatistic(int success, SceneAdRequest adInfo, String type,String adPlatform, long duration, Map<String, Object> extra){

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), success);
            data.put(StringDecoder.decode(""),adInfo.getAdProductId());
            data.put(StringDecoder.decode(""),type);
            data.put(StringDecoder.decode(""),adPlatform);
            data.put(StringDecoder.decode(""), adInfo.getActivityEntrance());
            data.put(StringDecoder.decode(""), adInfo.getActivitySource());
            WxUserLoginResult loginResult = ModuleService.getService(IUserService.class).getWxUserInfo();
            String city = null;
            if (loginResult != null){
                city = loginResult.getCurrentCity();
            }
            // Putting a null value with org.json removes the key, so the city key is absent when
            // no login result is available.
            data.put(StringDecoder.decode(""),city);

            // Non-positive durations are left out; for example, a duration of 0 ms is not
            // reported.
            if (duration>0) {
                data.put(StringDecoder.decode(""), duration);
            }

            // Extra entries are written last, so an extra key that matches one of the fixed keys
            // overwrites the fixed value.
            if (extra != null){
                for (Map.Entry<String, Object> entry : extra.entrySet()){
                    data.put(entry.getKey(),entry.getValue());
                }
            }
            doStatistics(StringDecoder.decode(""), data);
        }catch (JSONException e){
           e.printStackTrace();
        }

    }

    public void doRequestAdConfigStatistic(String errorMsg){

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), errorMsg);
            doStatistics(StringDecoder.decode(""), data);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doPopWindowName(String windowName){
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), windowName);
            doStatistics(StringDecoder.decode(""), data);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doAdLoadErrorStatistic(int errorcode, String adPlatform, String adId, String message){
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), errorcode);
            data.put(StringDecoder.decode(""), adPlatform);
            data.put(StringDecoder.decode(""), adId);
            if (!TextUtils.isEmpty(message)){
                data.put(StringDecoder.decode(""), message);
            }
            doStatistics(StringDecoder.decode(""), data);
        }catch (JSONException e){
           e.printStackTrace();
        }
    }

    public void doAdErrorStat(int type, String errorcode, String adPlatform, String adId, String message){
        // Delegates straight to AdStatisticController, so this event and the ad show, click and
        // video events below never pass through pendingEvents.
        AdStatisticController.getInstance(appContext).adErrorStat(type, errorcode, adPlatform, adId, message);
    }



    public void doAdShowStatistics(SceneAdRequest adInfo, String adPlatform, String adId,int type, @Nullable Map<String, Object> eventDataMap) {
        AdStatisticController.getInstance(appContext).adShowed(adInfo, adPlatform, adId, type, eventDataMap);
    }

    public void doAdShowStatistics(SceneAdRequest adInfo, String adPlatform, String adId,int type, @Nullable Map<String, Object> eventDataMap, Map<String, Object> extraDataMap) {
        AdStatisticController.getInstance(appContext).adShowed(adInfo, adPlatform, adId, type, eventDataMap, extraDataMap);
    }


    /**
     * 广告点击统计
     */
    public void doAdClickStatistics(SceneAdRequest adInfo, String adPlatform, String adId,int type, @Nullable Map<String, Object> eventDataMap) {
        AdStatisticController.getInstance(appContext).adClicked(adInfo, adPlatform, adId, type, eventDataMap);
    }

    public void doAdClickStatistics(SceneAdRequest adInfo, String adPlatform, String adId,int type, @Nullable Map<String, Object> eventDataMap, Map<String, Object> extraDataMap) {
        AdStatisticController.getInstance(appContext).adClicked(adInfo, adPlatform, adId, type, eventDataMap, extraDataMap);
    }

    /**
     * 广告视频结果统计
     *
     * @param mapExtra 额外参数
     */
    public void doAdVideoStatistics(String adPlatform, String adId, String type, int videoTime, @Nullable Map<String, Object> mapExtra){
        AdStatisticController.getInstance(appContext).adVideo(adPlatform, adId, type, videoTime, mapExtra);
    }



    /**
     * A null eventParams is replaced with a new object; a non-null object from the caller is
     * changed in place by adding the tag.
     */
    public void doMiniGameEven(String eventTag, JSONObject eventParams){
        try {
            if (eventParams == null){
                eventParams = new JSONObject();
            }
            eventParams.put(StringDecoder.decode(""), eventTag);
            doStatistics(StringDecoder.decode(""), eventParams);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }


    /**
     * Works the same way as doMiniGameEven: the caller's object is changed in place, and null is
     * replaced before the tag is added.
     */
    public void doPlayMiniGameEven(String eventTag, JSONObject eventParams){
        try {
            if (eventParams == null){
                eventParams = new JSONObject();
            }
            eventParams.put(StringDecoder.decode(""), eventTag);
            doStatistics(StringDecoder.decode(""), eventParams);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }




    public void doWidgetEvent(String idWidget, String name){
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), idWidget);
            data.put(StringDecoder.decode(""), name);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Sits outside the try block, so the event is still sent, with partial data, if a put
        // fails.
        doStatistics(StringDecoder.decode(""), data);
    }

    /**
     * Only a false argument does anything: queued events are sent through doStatistics in the
     * order they arrived, the list is cleared, and the cache manager is flushed.
     */
    public void disableAndroidId(boolean disable){
       if (!disable){
            if (pendingEvents != null){
                for (PendingEvent event : pendingEvents){
                    doStatistics(event.eventName,event.params);
                }
                pendingEvents.clear();
            }
            StatCacheManager.getInstance(appContext).flush();
        }

    }

    /**
     * Created on the first queued event; while it is null, nothing has ever been deferred.
     */
    public List<PendingEvent> pendingEvents;

    public void doStatistics(String eventName, JSONObject eventData){
        // The disable flag is read again on every call, so events switch between queueing and
        // sending as soon as the service's answer changes.
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()){
            if (pendingEvents == null){
                pendingEvents = new ArrayList<>();
            }
            pendingEvents.add(new PendingEvent(eventName,eventData));
        }else {
            statSender.sendEvent(eventName, eventData);
        }
    }

    public void doStatistics(String eventName, Map<?,?> params){
        try {
            // A null map passes through as null; any conversion error is caught and printed, and
            // the event is dropped.
            JSONObject eventData = params == null ? null : new JSONObject(params);
            doStatistics(eventName, eventData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds the name and payload of an event deferred by doStatistics until
     * disableAndroidId(false) replays it.
     */
    public class PendingEvent {
        public PendingEvent(String e, JSONObject p){
            eventName = e;
            params = p;
        }
        public String eventName;
        public JSONObject params;
    }

    /**
     * 快手广告触发
     * @param url 广告链接
     * @param lastShowAdTime 最新展示广告时间
     */
    public void uploadAdShowStatisticsToKuaiShou(String url, long lastShowAdTime ) {
        // Each of three early exits logs a warning and sends nothing: an empty URL, a non-positive
        // show time, or a show time that is not on the current calendar day.
        if (TextUtils.isEmpty(url)){
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (lastShowAdTime <= 0 ) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(lastShowAdTime);
        Calendar nowCal = Calendar.getInstance();
        // Compares year and day-of-year in the default time zone; for example, a show at 23:50 and
        // a call at 00:10 the next day differ, so nothing is uploaded.
        boolean sameDay = startCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && startCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR);
        if (!sameDay) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        //上传
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        // Adds the current epoch milliseconds as a query parameter before the URL is logged and
        // passed to statSender.requestUrl.
        builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        String finalUrl = builder.build().toString();
        LogUtils.logi(null, StringDecoder.decode("") + finalUrl);
        statSender.requestUrl(finalUrl);
    }



    /**
     * Sends the event first, then adds activityComponent to the process-wide ActivityWhitelist set
     * and logs a warning from a string resource when the name is empty or not in that set.
     */
    public void uploadActivityShow(String activityShowTime,String activityComponent)   {

        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), activityShowTime);
            data.put(StringDecoder.decode(""), activityComponent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even if one of the puts above failed.
        doStatistics(StringDecoder.decode(""), data);


        //校验类名
        if (ActivityWhitelist.instance == null) {
            ActivityWhitelist.instance = new ActivityWhitelist();
        }
        ActivityWhitelist.instance.activities.add(activityComponent);
        if (ActivityWhitelist.instance == null) {
            ActivityWhitelist.instance = new ActivityWhitelist();
        }
        ActivityWhitelist whitelist = ActivityWhitelist.instance;
        Context context = BaseApplicationProxy.getContext();
        if (TextUtils.isEmpty(activityComponent) || !whitelist.activities.contains(activityComponent)) {
            LogUtils.logw(null, context.getResources().getString(R.string.activity_show_invalid_activity, activityComponent));
        }

    }
    public void uploadPackages(){
    }
}
