/*
 * Builds ids from a random UUID with its dashes removed, which leaves 32 hex characters.
 */
package com.telmeno.core.base.utils;

import java.util.UUID;

public class SceneUtil {

    /**
     * 新的会话/请求id
     */
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
