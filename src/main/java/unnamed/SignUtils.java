/*
 * Computes the hutool HMAC-SHA256 hex of amount keyed by appKey, signing null inputs as empty
 * strings.
 */
package unnamed;

import cn.hutool.crypto.SecureUtil;

/**
 * Sigmob 竞胜竞败通知的价格签名
 */
public class SignUtils {

    /**
     * 用应用key对价格做 HMAC-SHA256，十六进制小写
     */
    public static String sign(String appKey, String amount) {
        return SecureUtil.hmacSha256(appKey == null ? "" : appKey).digestHex(amount == null ? "" : amount);
    }
}
