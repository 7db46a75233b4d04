/*
 * Thin MD5 helper that delegates to Hutool's SecureUtil.
 */
package com.telmeno.core.base.utils.device;

import cn.hutool.crypto.SecureUtil;

public class Md5Utils {

    /**
     * 32位小写十六进制的MD5，null 视为空串
     */
    public static String MD5Encode(String text) {
        return SecureUtil.md5(text == null ? "" : text);
    }
}
