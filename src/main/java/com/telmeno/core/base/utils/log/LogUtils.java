/*
 * Wraps android.util.Log behind one global switch: each public method first asks isLoggable, which
 * needs setDebug(true) and a tag that LogManagement has not disabled, then puts the module prefix
 * on the tag and drops null messages. Info, debug and verbose output is split into 4000-character
 * chunks, while error and warning output is not. Info and error messages can also be appended in
 * the background to a fixed test log file, and saveLocal hands out a WriteLogger for separate
 * files.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

import unnamed.StringDecoder;

/**
 * @desc log工具类
 */
public class LogUtils {
    /**
     * Off until setDebug(true) is called; while false, no method here writes anything.
     */
    private static boolean enabled;
    //为了区分当前是哪个模块的日志打印的，做个tag前缀
    private static final String tagPrefix = StringDecoder.decode("");

    /**
     * Returns the tag unchanged when it already starts with the prefix, so prefixing twice is
     * harmless; an empty or null tag is replaced by a fixed decoded tag.
     */
    private static String prefixTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return StringDecoder.decode("");
        } else {
            if (tag.startsWith(tagPrefix)) {
                return tag;
            } else {
                return StringDecoder.decode("") + tag;
            }
        }

    }

    public static final int MAX_LOG_CHAR_COUNT = 4 * 1000;
    public static final int MAX_PRINT_LINE = 4;

    /**
     * LogManagement is given the caller's raw tag, before prefixTag has run.
     */
    private static boolean isLoggable(String tag) {
        if (enabled) {
            return !LogManagement.getInstance().isDisEnable(tag);
        } else {
            return false;
        }
    }

    public static boolean isLogEnable() {
        return enabled;
    }

    //是否打印日志
    public static void setDebug(boolean isDebug) {
        enabled = isDebug;
    }

    public static void logi(String tag, String msg, boolean isSave) {
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (msg == null) return;
            int i = 0;
            // At most five full chunks go out (i runs 0 to 4), then whatever is left goes out in
            // one call and can still exceed the limit: a 25000-character message gives five
            // 4000-character lines and one of 5000.
            while (msg.length() > MAX_LOG_CHAR_COUNT && (i <= MAX_PRINT_LINE)) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                Log.i(tag, logContent);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                i++;
            }
            Log.i(tag, msg);
            //保存日志到文件
            if (isSave) {
                // msg has been cut down by the loop by now, so only the text left after the chunks
                // is saved, together with the prefixed tag.
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n");
            }
        }
    }

    /**
     * 打印一行好看的分割线
     * @param tag
     * @param msg
     */
    public static void logiArea(String tag, String msg) {
        // Each of the five lines passes its own isLoggable check; the explicit false here matches
        // what the two-argument overload passes.
        logi(tag, StringDecoder.decode(""), false);
        logi(tag, StringDecoder.decode(""));
        logi(tag, StringDecoder.decode("") + msg);
        logi(tag, StringDecoder.decode(""));
        logi(tag, StringDecoder.decode(""));
    }

    public static void logd(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (msg == null) return;
            int i = 0;
            while (msg.length() > MAX_LOG_CHAR_COUNT && (i <= MAX_PRINT_LINE)) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                Log.d(tag, logContent);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                i++;
            }
            Log.d(tag, msg);
        }
    }

    public static void loge(String tag, String msg, boolean isSave) {
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (msg == null) return;
            // Unlike logi, error text is written in one call without chunking.
            Log.e(tag, msg);
            if (isSave) {
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n");
            }
        }

    }

    public static void loge(String tag, Throwable e) {
        if (isLoggable(tag)) {
            // e must be non-null; a throwable without a message goes to printStackTrace instead of
            // the tagged log, and one with a message is logged as an unsaved error.
            String msg = e.getMessage();
            if (msg == null) {
                e.printStackTrace();
            } else {
                loge(tag, msg);
            }
        }

    }

    public static void logv(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (msg == null) return;
            int i = 0;
            while (msg.length() > MAX_LOG_CHAR_COUNT && (i <= MAX_PRINT_LINE)) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                Log.v(tag, logContent);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                i++;
            }
            Log.v(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (msg == null) return;
            Log.w(tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, false);
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, false);
    }

    public static void logd(String tag, String msg, Throwable e) {
        if (isLoggable(tag)) {
            tag = prefixTag(tag);
            if (msg == null) return;

            Log.d(tag, msg, e);

        }
    }

    //保存日志到本地
    public static WriteLogger saveLocal(@Nullable String fileName) {
        return new WriteLogger(fileName);
    }
}
