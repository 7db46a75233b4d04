/*
 * Keeps the device's login result in memory and runs a single device login at a time, queuing
 * callers' listeners until that request finishes. On success it stores the result and server times
 * in an MMKV store. On failure it falls back to the last stored result, or notifies every queued
 * error and device-login listener. It also handles Weixin login and refresh, local Ali binding,
 * and user queries that require a login result. The time returned by getTimestamp prefers an
 * explicitly set server timestamp over the ctime from login.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.account.DeviceLoginListener;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.deviceActivate.ActivateManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class UserLoginManager {

    private static final String storeId = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String serverTimeKey = StringDecoder.decode("");
    private static final String loginResultKey = StringDecoder.decode("");
    /**
     * Once non-null, requestLogin answers at once from this value and sends no request.
     */
    private WxUserLoginResult userLoginResult;
    private long ctime;
    /**
     * MMKV decodeLong yields 0 when the key is absent, so both times start at 0 on a fresh
     * install.
     */
    private long timeOverride;
    /**
     * A non-empty success or error list means a device login is in flight; both are cleared when
     * it completes.
     */
    private final List<Response.Listener<WxUserLoginResult>> successCallbacks;
    private final List<Response.ErrorListener> errorCallbacks;
    private List<DeviceLoginListener> deviceLoginListeners;
    private final WxLoginRemote loginApi;
    private boolean weixinBound;
    private boolean aliBound;
    /**
     * Set only when a device login fails with no stored result, and reset when requestLogin starts
     * a new request.
     */
    private boolean loginFailed = false;

    public UserLoginManager(Context context) {
        loginApi = new WxLoginRemote(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV prefs = MMKVUtils.mmkvWithID(storeId);
        ctime = prefs.decodeLong(ctimeKey);
        timeOverride = prefs.decodeLong(serverTimeKey);
        deviceLoginListeners = new CopyOnWriteArrayList<>();
    }

    private void saveCtime(long serverTime) {
        // A zero server time is ignored so it never overwrites a stored ctime.
        if (serverTime == 0) {
            return;
        }
        ctime = serverTime;
        MMKV prefs = MMKVUtils.mmkvWithID(storeId);
        prefs.encode(ctimeKey, ctime);
    }

    private static void logErrorAndNotify(Response.ErrorListener listener, VolleyError error) {
        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    private static void notifyFailure(Response.Listener listener, Response.ErrorListener errorListener, VolleyError error) {
        // The success listener is not used on failure; only the error listener is told.
        if (errorListener != null) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
            errorListener.onErrorResponse(error);
        }
    }

    private void handleLoginResponse(Response.Listener listener, JSONObject json) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + json);
        // The Weixin login result replaces the in-memory result but leaves the queued device-login
        // listeners alone.
        userLoginResult = JSON.parseObject(json.toString(), WxUserLoginResult.class);
        saveLoginResult(userLoginResult);
        saveCtime(userLoginResult.getCtime());
        if (null != userLoginResult && userLoginResult.isBindWeixinFlag()) {
            // The Weixin flag is only ever raised here, never cleared.
            weixinBound = true;
        }
        if (listener != null) {
            listener.onResponse(userLoginResult);
        }
    }

    private static void logVolleyError(VolleyError error) {
        LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
    }

    private void saveLoginResult(final WxUserLoginResult loginResult) {
        // Serialising and writing happen on the global worker thread, off the caller's thread.
        ThreadUtils.runInGlobalWorkThread(new Runnable() {
            @Override
            public void run() {
                MMKV prefs = MMKVUtils.mmkvWithID(storeId);
                String resultString = JSON.toJSONString(loginResult);
                prefs.encode(loginResultKey, resultString);
            }
        });
    }

    private void handleRefreshResponse(JSONObject json) {
        // Same state update as handleLoginResponse, but there is no listener to notify.
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + json);
        userLoginResult = JSON.parseObject(json.toString(), WxUserLoginResult.class);
        saveLoginResult(userLoginResult);
        saveCtime(userLoginResult.getCtime());
        if (null != userLoginResult && userLoginResult.isBindWeixinFlag()) {
            weixinBound = true;
        }
    }

    private static void dispatchResponse(Response.Listener listener, JSONObject json) {
        if (listener != null) {
            // The response is parsed for the listener only; the in-memory result and the store are
            // left unchanged.
            WxUserLoginResult loginResult = JSON.parseObject(json.toString(), WxUserLoginResult.class);
            listener.onResponse(loginResult);
        }
    }

    // Falls back to the last stored login result when the login request fails.
    private void handleLoginFallback(VolleyError error) {
        WxUserLoginResult cached = loadCachedLoginResult();
        if (cached != null) {
            userLoginResult = cached;
            // A stored result is treated as a successful login, so activation and pending
            // device-id updates proceed as after a real login.
            ActivateManager.getInstance().setDeviceLoggedIn(true);
            weixinBound = userLoginResult.isBindWeixinFlag();
            aliBound = userLoginResult.isBindAliFlag();
            DeviceIdManager.getInstance().retryPendingUpdate();
            for (Response.Listener<WxUserLoginResult> listener : successCallbacks) {
                if (listener != null) {
                    listener.onResponse(userLoginResult);
                }
            }
            if (null != deviceLoginListeners) {
                for (DeviceLoginListener listener : deviceLoginListeners) {
                    listener.onSuccess(userLoginResult);
                }
            }
        } else {
            loginFailed = true;
            ActivateManager.getInstance().setDeviceLoggedIn(false);
            for (Response.ErrorListener listener : errorCallbacks) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
            if (null != deviceLoginListeners) {
                for (DeviceLoginListener listener : deviceLoginListeners) {
                    listener.onFail(error.getMessage());
                }
            }
        }
        // Clearing the lists in both branches ends the in-flight state, so the next requestLogin
        // sends a new request.
        successCallbacks.clear();
        errorCallbacks.clear();
        deviceLoginListeners.clear();
    }

    private void handleLoginSuccess(JSONObject json) {
        WxUserLoginResult result = JSON.parseObject(json.toString(), WxUserLoginResult.class);
        userLoginResult = result;
        if (userLoginResult != null) {
            // The device id is set locally from AdCoreContext, not taken from the server response.
            userLoginResult.setDeviceId(AdCoreContext.getDeviceId(AdCoreContext.getApplication()));
            ActivateManager.getInstance().setDeviceLoggedIn(true);
            weixinBound = userLoginResult.isBindWeixinFlag();
            aliBound = userLoginResult.isBindAliFlag();
            // Server time goes to TimeCompat before the listeners run, so they see the updated
            // clock.
            TimeCompat.updateCurrentTime(userLoginResult.getCurrentTimeStamp());
            saveCtime(userLoginResult.getCtime());
            DeviceIdManager.getInstance().retryPendingUpdate();
            saveLoginResult(userLoginResult);
        }
        // If parsing gave null, success listeners are still called and receive null.
        for (Response.Listener<WxUserLoginResult> listener : successCallbacks) {
            if (listener != null) {
                listener.onResponse(userLoginResult);
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
        if (null != deviceLoginListeners) {
            for (DeviceLoginListener listener : deviceLoginListeners) {
                listener.onSuccess(userLoginResult);
            }
            deviceLoginListeners.clear();
        }
    }

    private WxUserLoginResult loadCachedLoginResult() {
        try {
            MMKV prefs = MMKVUtils.mmkvWithID(storeId);
            String json = prefs.decodeString(loginResultKey);
            if (!TextUtils.isEmpty(json)) {
                WxUserLoginResult result = JSON.parseObject(json, WxUserLoginResult.class);
                // The stored timestamp is replaced with the current time, so a cached login looks
                // fresh to callers.
                long loginTime = System.currentTimeMillis();
                result.setCurrentTimeStamp(loginTime);
                return result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public long getTimestamp() {
        // For example, with timeOverride 0 and ctime 5000 this returns 5000; after
        // setTimestamp(8000) it returns 8000.
        if (timeOverride > 0) {
            return timeOverride;
        }
        return ctime;
    }

    public void requestLogin(Response.Listener<WxUserLoginResult> success, Response.ErrorListener failure) {
        if (userLoginResult != null) {
            if (success != null) {
                success.onResponse(userLoginResult);
            }
            return;
        }

        // A login request is already running; just queue the callbacks.
        if (!successCallbacks.isEmpty() || !errorCallbacks.isEmpty()) {
            if (success != null) {
                successCallbacks.add(success);
            }
            if (failure != null) {
                errorCallbacks.add(failure);
            }
            LogUtils.logi(null, StringDecoder.decode(""));
            return;
        }

        if (success != null) {
            successCallbacks.add(success);
        }
        if (failure != null) {
            errorCallbacks.add(failure);
        }

        // The failure flag is cleared before the request so addLoginListener queues listeners
        // while it is in flight.
        loginFailed = false;
        loginApi.deviceLogin(
                result -> handleLoginSuccess(result),
                error -> handleLoginFallback(error)
        );
    }

    public void loginWithWx(WxLoginResult wxLoginResult,
                          Response.Listener<WxUserLoginResult> success,
                          Response.ErrorListener failure) {
        if (wxLoginResult == null) {
            if (failure != null) {
                // A null Weixin result fails at once with a VolleyError and sends no request.
                failure.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }
        WxLoginResult.UserInfo uinfo = wxLoginResult.getUserInfo();
        // Missing user info sends an empty nickname and icon URL.
        String nickName = uinfo != null ? uinfo.getNickName() : "";
        String headUrl = uinfo != null ? uinfo.getIconUrl() : "";
        loginApi.wxLogin(headUrl,nickName,
                wxLoginResult.getOpenId(),
                wxLoginResult.getUnionId(),
                result -> handleLoginResponse(success, result),
                error -> logErrorAndNotify(failure, error)
        );
    }

    public void addLoginListener(DeviceLoginListener listener) {
        if (userLoginResult != null) {
            // Three cases: a known result is delivered at once, a failed login fails at once,
            // otherwise the listener waits for the in-flight device login.
            listener.onSuccess(userLoginResult);
        } else {
            if (loginFailed) {
                listener.onFail(StringDecoder.decode(""));
            } else {
                if (null != deviceLoginListeners) {
                    deviceLoginListeners.add(listener);
                }
            }
        }
    }

    public void bindAliUser(String aliUserId) {
        if (!TextUtils.isEmpty(aliUserId)) {
            if (null != userLoginResult) {
                // The Ali binding is changed only in memory; the stored login result is not
                // rewritten here.
                userLoginResult.setAliUserId(aliUserId);
                userLoginResult.setBindAliFlag(true);
                aliBound = true;
            }
        }
    }

    public void queryUserInfo(String userId, Response.Listener<JSONObject> success,Response.ErrorListener failure) {
        if (userLoginResult == null) {
            // With no login result the failure listener is called without a null check, so callers
            // must pass one.
            failure.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        HashMap<String,String> param = new HashMap<>();
        param.put(StringDecoder.decode(""),userId);
        loginApi.requestWithParams(param,success,failure);
    }

    public void refreshLogin(String iconUrl, String nickName, String openId, String unionId){
        // The refresh request is sent only while the user is not yet Weixin-bound; failures are
        // only logged.
        if (weixinBound) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        }else {
            loginApi.wxLogin(iconUrl, nickName, openId, unionId,
                    result -> handleRefreshResponse(result),
                    error -> logVolleyError(error)
            );
        }
    }

    public long getCtime() {
        return ctime;
    }

    public void setTimestamp(long serverTimestamp) {
        // Zero is ignored; any other value is stored and then takes precedence over ctime in
        // getTimestamp.
        if (serverTimestamp == 0) {
            return;
        }
        timeOverride = serverTimestamp;
        MMKV prefs = MMKVUtils.mmkvWithID(storeId);
        prefs.encode(serverTimeKey, timeOverride);
    }

    public void requestCachedLogin(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        // Asks the server for login info and passes it on without changing this manager's state.
        loginApi.queryLoginInfo(
                result -> dispatchResponse(listener, result),
                error -> notifyFailure(listener, errorListener, error)
        );
    }

    public void queryUserAssets(String userId,Response.Listener<JSONObject> success,Response.ErrorListener failure) {
        if (userLoginResult == null) {
            // As in queryUserInfo, a missing login result fails at once and the failure listener
            // must not be null.
            failure.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        HashMap<String,String> param = new HashMap<>();
        param.put(StringDecoder.decode(""),userId);
        loginApi.requestWithParams(param,success,failure);
    }

    public WxUserLoginResult getLoginResult() {
        return userLoginResult;
    }

    public boolean isAliBound() {
        return aliBound;
    }

    public boolean isWeixinBound() {
        return weixinBound;
    }
}
