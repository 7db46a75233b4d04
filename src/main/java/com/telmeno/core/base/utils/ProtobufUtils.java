/*
 * Null-to-empty conversion for values assigned to protobuf string fields.
 */
package com.telmeno.core.base.utils;

public class ProtobufUtils {

    /**
     * protobuf 的字段不接受 null
     */
    public static String toNonNullString(String text) {
        return text == null ? "" : text;
    }
}
