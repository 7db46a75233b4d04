/*
 * Process-wide singleton holding a requesting flag and a timestamp, both loaded from MMKV when the
 * instance is first created. requestSync sends one request through SensorsTracker unless the flag
 * is already set. An error clears the flag so a later call can retry. A successful response stores
 * true through setEnabled, after which requestSync returns early, also in later processes, since
 * the stored value is read back at startup.
 */
package com.telmeno.core;

import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.sensorsdata.SensorsTracker;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SyncStateManager {
    private static final String tag = StringDecoder.decode("");
    private static final String storeKey = StringDecoder.decode("");
    private final AtomicLong timestamp = new AtomicLong(0);
    /**
     * Set while a request is in flight and also after a success; only onRequestError clears it
     * without persisting.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    private void onRequestError(VolleyError volleyError) {
        requesting.set(false);
    }

    private static void onRequestSuccess(JSONObject response) {
        SyncStateManager.getInstance().setEnabled(true);
    }

    private static class SingletonHolder {
        /**
         * Created lazily on the first getInstance call by the class holder idiom, whose
         * initialization the JVM makes thread-safe.
         */
        private static final SyncStateManager INSTANCE = new SyncStateManager();
    }

    public static SyncStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setEnabled(boolean value) {
        // Writes both the in-memory flag and its stored copy, so passing false also lets
        // requestSync send again.
        requesting.set(value);
        MMKV mmkv = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        mmkv.encode(storeKey, value);
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public long getTimestamp() {
        LogUtils.logd(StringDecoder.decode(""), "" + StringDecoder.decode("") + timestamp);
        return timestamp.get();
    }

    public boolean isRequesting() {
        return requesting.get();
    }
    public void requestSync() {
        // Returns early while a request is pending or after a success has been stored.
        if (SyncStateManager.getInstance().isRequesting()) {
            return;
        }
        requesting.set(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), true);
            SensorsTracker.getInstance().request(jsonObject, response -> SyncStateManager.onRequestSuccess(response), error ->
                    onRequestError(error));
        } catch (JSONException e) {
            // A JSON error while building the body is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    private SyncStateManager() {
        MMKV mmkv = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        // Defaults to 0 and false when nothing is stored.
        timestamp.set(mmkv.decodeLong(StringDecoder.decode(""), 0));
        requesting.set(mmkv.decodeBool(storeKey, false));
    }
}
