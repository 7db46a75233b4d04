/*
 * Opens MMKV stores under IDs prefixed per process; the prefix is worked out once from the current
 * process name and reused by later calls.
 */
package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

import unnamed.StringDecoder;

public class MMKVUtils {

    private static String processPrefix;

    private static void initProcessPrefix() {
        if (processPrefix != null) {
            return;
        }

        String processName = ProcessUtils.getCurrentProcessName();
        // Names without the decoded marker get an empty prefix, so the ID passes through
        // unchanged.
        if (!processName.contains(StringDecoder.decode(""))) {
            processPrefix = "";
        } else {
            processPrefix = processName.replaceAll(StringDecoder.decode(""),StringDecoder.decode("")) + StringDecoder.decode("");
        }
    }

    public static MMKV mmkvWithID(String mmapID) {
        initProcessPrefix();
        return MMKV.mmkvWithID(processPrefix + mmapID);

    }
}
