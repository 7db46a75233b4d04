/*
 * Signs an outgoing request head JSON by adding two fields to it: the AES-encrypted value from
 * getAk and an uppercase hex HMAC signature. The ak and sk values come from the ad scene module
 * service. The encrypted ak is computed once and cached, and the signature covers a string built
 * from fields of the same head. Nothing is added unless both values are available.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 给服务端进行安全加密校验
 */
public class SecureVerifier {
    private static final String akHeaderName = StringDecoder.decode("");
    private static final String signHeaderName = StringDecoder.decode("");
    private static final String hmacAlgorithm = StringDecoder.decode("");
    private static final String charsetName = StringDecoder.decode("");

    /**
     * Mutates head in place, and the signature is computed before either field is added. If either
     * value is empty, nothing is added and no error is reported.
     */
    public static void SecureVerifyAdHead(JSONObject head) {
        String akEncrypt = getEncryptedAk();
        String sign = computeSignature(head);
        if (TextUtils.isEmpty(akEncrypt) || TextUtils.isEmpty(sign)) {
            return;
        }
        try {
            head.put(akHeaderName, akEncrypt);
            head.put(signHeaderName, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static volatile String cachedEncryptedAk = null;

    /**
     * An empty ak or a failed encryption leaves the cache null, so the next call reads and
     * encrypts again; once set, the cached value is reused for the life of the process.
     */
    private static String getEncryptedAk() {
        if (cachedEncryptedAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = readAk();
                try {
                    cachedEncryptedAk = TextUtils.isEmpty(ak) ? null : AESUtils.encrypt(ak);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedEncryptedAk;
    }

    private static String hmacHex(String key, String value) throws Exception {
        SecretKeySpec signingKey;
        signingKey = new SecretKeySpec(key.getBytes(charsetName), hmacAlgorithm);
        Mac mac = Mac.getInstance(hmacAlgorithm);
        mac.init(signingKey);
        byte[] hmacResult = mac.doFinal(value.getBytes(charsetName));
        StringBuilder hexStringBuilder = new StringBuilder();
        for (byte b : hmacResult) {
            // OR-ing 0x100 forces three hex digits so the substring keeps a zero-padded byte: 0x0A
            // gives "10a" then "0a", and -1 gives "1ff" then "ff". The result is uppercased at the
            // end.
            hexStringBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return hexStringBuilder.toString().toUpperCase();
    }

    private static String computeSignature(JSONObject head) {
        // Returns null when sk is empty or hashing fails, which makes SecureVerifyAdHead skip both
        // fields.
        String sk = readSk();
        if (TextUtils.isEmpty(sk)) {
            return null;
        }
        String signPayload = buildSignPayload(head);
        String signature = null;
        try {
            signature = hmacHex(sk, signPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    private static String readAk() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    private static String readSk() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }

    private static String buildSignPayload(JSONObject head) {
        // The payload comes from one field. When that is empty and a second field exists, that
        // field's value is AES-decrypted, and if decryption fails the raw stored value is used.
        // Missing fields add an empty string, and the trailing number adds 0 when absent, as
        // optString and optLong return.
        String payload = head.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(payload)) {
            if (head.has(StringDecoder.decode(""))) {
                payload = head.optString(StringDecoder.decode(""));
                try {
                    payload = AESUtils.decrypt(payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return StringDecoder.decode("") + head.optString(StringDecoder.decode("")) + StringDecoder.decode("") + payload + StringDecoder.decode("")
                + head.optLong(StringDecoder.decode(""));
    }
}
