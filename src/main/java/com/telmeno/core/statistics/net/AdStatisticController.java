/*
 * Builds ad event records and hands them to a third-party statistics uploader, and separately
 * posts ad error reports through a StatisticUploader. The public ad-event methods differ only in
 * the type code, 0 to 5, that they pass to reportEvent, which also uses that code to choose the
 * event name. reportEvent assembles one JSON object from the arguments, the request's entrance and
 * source, the caller's extras, the user data with the current city, and the ad show and click
 * counts from the SDK config service. It then lifts the user fields to the top level before
 * upload. getInstance keeps one shared instance that holds the application context.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticUploader;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class AdStatisticController {
    public Context appContext;
    public static volatile AdStatisticController instance;
    public StatisticUploader uploader;

    /**
     * The stored context and the uploader both use the application context, so the shared instance
     * does not keep a passed-in Activity alive.
     */
    public AdStatisticController(Context context) {
        appContext = context.getApplicationContext();
        uploader = new StatisticUploader(context.getApplicationContext());
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    public void adShowed(SceneAdRequest request, String name, String path, int screenIndex, Map<String, Object> ext) {
        // Shown and clicked reports take the scene id from the request, and the same request also
        // supplies the entrance and source fields.
        reportEvent(request.getSceneAdIdInt(), name, path, screenIndex, 0, request, ext, null);
    }

    public void adShowed(SceneAdRequest request, String name, String path, int screenIndex, Map<String, Object> ext, Map<String, Object> user ) {
        reportEvent(request.getSceneAdIdInt(), name, path, screenIndex, 0, request, ext, user);
    }

    public void adClicked(SceneAdRequest request, String name, String path, int screenIndex, Map<String, Object> ext) {
        reportEvent(request.getSceneAdIdInt(), name, path, screenIndex, 1,request, ext, null);
    }

    public void adClicked(SceneAdRequest request, String name, String path, int screenIndex, Map<String, Object> ext, Map<String, Object> user ) {
        reportEvent(request.getSceneAdIdInt(), name, path, screenIndex, 1, request, ext, user);
    }

    public void adInstall(String sceneId, String name, String path, int screenIndex, Map<String, Object> ext) {
        // Install, video, download and pre-download reports pass no request, so reportEvent writes
        // no entrance or source fields for them.
        reportEvent(sceneId, name, path, screenIndex, 2, null, ext, null);

    }

    public void adVideo(String sceneId, String name, String path, int screenIndex, Map<String, Object> ext) {
        reportEvent(sceneId, name, path, screenIndex, 3, null, ext, null);
    }

    public void adDownload(String sceneId, String name, String path, int screenIndex, Map<String, Object> ext) {
        reportEvent(sceneId, name, path, screenIndex, 4, null, ext, null);
    }

    public void adPreDownload(String sceneId, String name, int screenIndex, Map<String, Object> ext) {
        // The name argument goes into the path position, and a fixed decoded string fills the name
        // position.
        reportEvent(sceneId, StringDecoder.decode(""), name, screenIndex, 5, null, ext, null);
    }


    public final void reportEvent(String sceneId, String name, String path, int screenIndex, int type, SceneAdRequest request, Map<String, Object> ext, Map<String, Object> user) {
        String event = "";
        JSONObject jsonObject = new JSONObject();
        // Kept when parseInt throws. For example, a sceneId of null or "abc" is reported as -1,
        // while "102" becomes 102.
        int sceneIdInt = -1;
        try {
            sceneIdInt = Integer.parseInt(sceneId);
        } catch (Exception ex) {
            // non-numeric scene id stays -1
        }
        try {
            jsonObject.put(StringDecoder.decode(""), sceneIdInt);
            jsonObject.put(StringDecoder.decode(""), name);
            jsonObject.put(StringDecoder.decode(""), type);
            jsonObject.put(StringDecoder.decode(""), path);
            // The screen index is written as text only when it is positive, so 3 gives "3" and 0
            // or a negative index gives an empty string.
            jsonObject.put(StringDecoder.decode(""), screenIndex > 0 ? String.valueOf(screenIndex) : "");
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(TextUtils.equals(name, StringDecoder.decode("")) ? "" : ""));
            if(request != null) {
                jsonObject.put(StringDecoder.decode(""), request.getActivityEntrance());
                jsonObject.put(StringDecoder.decode(""), request.getActivitySource());
            }

            if(ext != null){
                // Extras are written after the fixed fields, so an extra whose key matches one of
                // those fields overwrites its value.
                for(Map.Entry<String, Object> entry : ext.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            // The caller's user map is changed in place by the put below; a null map is replaced
            // by a new one.
            if(user == null) {
                user = new HashMap<>();
            }
            IUserService userService = ModuleService.getService(IUserService.class);
            WxUserLoginResult loginResult = userService.getWxUserInfo();
            // The city is null when getWxUserInfo returns no result.
            String location = loginResult != null ? loginResult.getCurrentCity() : null;
            user.put(StringDecoder.decode(""), location);
            JSONObject userObject = new JSONObject(user);
            jsonObject.put(StringDecoder.decode(""), userObject);
            ISdkConfigService configService = ModuleService.getService(ISdkConfigService.class);
            int showTime = configService.getAdShowTimes(appContext);
            // Show and click counts are added only when positive, so a count of zero leaves its
            // key out.
            if(showTime > 0) {
                jsonObject.put(StringDecoder.decode(""), showTime);
            }

            int clickTime = configService.getAdClickTimes(appContext);
            if(clickTime > 0) {
                jsonObject.put(StringDecoder.decode(""), clickTime);
            }


        } catch (JSONException e) {
            // A JSONException stops the filling of later fields, but the partly built object is
            // still reported below.
            e.printStackTrace();
        }

        // The type code chooses the event name: 0 shown, 1 clicked, 2 install, 3 video, 4 download
        // and 5 pre-download, matching the public methods that pass each code.
        switch (type) {
            case 0:
                event = StringDecoder.decode("");
                break;
            case 1:
                event = StringDecoder.decode("");
                break;
            case 2:
                event = StringDecoder.decode("");
                break;
            case 3:
                event = StringDecoder.decode("");
                break;
            case 4:
                event = StringDecoder.decode("");
                break;
            case 5:
                event = StringDecoder.decode("");
                break;

        }
        // A type outside 0 to 5 matches no case and keeps the initial empty name, so no upload
        // happens.
        if(!TextUtils.isEmpty(event)) {
            // flatten the nested user object into the top level before upload
            JSONObject userObject = jsonObject.optJSONObject(StringDecoder.decode(""));
            if(userObject != null ) {
                jsonObject.remove(StringDecoder.decode(""));
                try {
                    // The nested object is removed first and its keys are then written at the top
                    // level, so a user key equal to an existing field replaces that field.
                    for(Iterator<String> iterator = userObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        Object object = userObject.opt(key);
                        jsonObject.put(key, object);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ThirdPartyFactory.getStatistics().execUpload(appContext, event, jsonObject);
        }
    }


    public void adErrorStat(int type, String errorCode, String adPlatform, String adId, String message) {
        // Both listeners only log the outcome of the error upload.
        Response.Listener<JSONObject> listener = response -> {
            LogUtils.logd(null, StringDecoder.decode(""));

        };
        Response.ErrorListener errorListener = error -> {
            LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
        };
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), type);
            jsonObject.put(StringDecoder.decode(""), errorCode);
            jsonObject.put(StringDecoder.decode(""), adPlatform);
            jsonObject.put(StringDecoder.decode(""), adId);
            jsonObject.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike reportEvent, error reports go through the StatisticUploader to the ERROR_AD
        // endpoint, and the listeners above receive the response or the failure.
        uploader.upload(BaseConstants.API.ERROR_AD, jsonObject, listener, errorListener);
    }

}
