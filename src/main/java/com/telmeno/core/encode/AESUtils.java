/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding under the fixed key in KEY. The
 * ciphertext is carried as Base64 without line wrapping, and decrypt reverses encrypt.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务端约定的 AES 加解密，密文用 Base64 表示
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final byte[] KEY = "telmeno-core-key".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) throws Exception {
        // A new Cipher is made on every call because Cipher instances are not thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // NO_WRAP keeps the output on one line, so it can go into headers or JSON as it is.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // decrypt throws if the input is not valid Base64, is not a whole number of 16-byte
        // blocks, or has bad padding.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
