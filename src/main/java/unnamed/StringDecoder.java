/*
 * Returns the given string unchanged; null becomes an empty string.
 */
package unnamed;

/**
 * 字符串解码入口：原样返回给定的字符串
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s == null ? "" : s;
    }
}
