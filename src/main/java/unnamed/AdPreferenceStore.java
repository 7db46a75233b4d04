/*
 * Persists a few ad-related values (two strings, a long and a write time) in one MMKV store
 * through static getters and setters. Every accessor goes through getStore, and setCachedString
 * also records the current time so that getCachedTime can report when that string was last
 * written.
 */
package unnamed;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

public class AdPreferenceStore {
    private static final String storeId = StringDecoder.decode("");
    private static final String cachedStringKey = StringDecoder.decode("");
    private static final String cachedTimeKey = StringDecoder.decode("");
    private static final String longKey = StringDecoder.decode("");
    private static final String stringKey = StringDecoder.decode("");

    public static String getStringValue() {
        return getStore().getString(stringKey, "");
    }
    public static String getCachedString() {
        return getStore().getString(cachedStringKey, "");
    }
    /**
     * Returns 0 when setCachedString has never run.
     */
    public static long getCachedTime() {
        return getStore().getLong(cachedTimeKey, 0);
    }

    public static long getLongValue() {
        return getStore().getLong(longKey, 0L);
    }

    /**
     * Looks up the store by its id on each call rather than keeping an instance in a field.
     */
    public static MMKV getStore() {
        return MMKVUtils.mmkvWithID(storeId);
    }

    public static void setStringValue(String value) {
        getStore().encode(stringKey, value);
    }
    public static void setCachedString(String value) {
        getStore().encode(cachedStringKey, value);
        // Written after the string, so the stored value is the wall-clock milliseconds of the
        // latest write.
        getStore().encode(cachedTimeKey, System.currentTimeMillis());
    }

    public static void setLongValue(long value) {
        getStore().encode(longKey, value);
    }
}
