/*
 * Base64 text encoding for request and response data, with an option to gzip JSON first through
 * FileUtil. All output uses NO_WRAP, so it has no line breaks.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import com.telmeno.core.base.utils.FileUtil;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 与服务端约定的数据编码：请求头和请求体编码后发送，响应解码后读取
 */
public class EncodeUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * decode does not gunzip, so it reverses encode(String) and encode(JSONObject) but not
     * encodeCompressed.
     */
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String encode(JSONObject json) {
        return encode(json.toString());
    }

    /**
     * 先 gzip 压缩再编码
     */
    public static String encodeCompressed(JSONObject json) {
        return Base64.encodeToString(FileUtil.getGZIPBytes(json.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
