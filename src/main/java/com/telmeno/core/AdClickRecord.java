/*
 * Keeps a clicked app's package, click time and tracking code; isExpired is true once more than 24
 * hours of wall-clock time have passed since clickTime.
 */
package com.telmeno.core;

import lombok.Data;

/**
 * 等待安装的应用
 */
@Data
public class AdClickRecord {
    //点击后超过24小时仍未安装则不再等待
    private static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

    private String packageName;
    private long clickTime;
    private String trackingCode;

    public boolean isExpired() {
        return System.currentTimeMillis() - clickTime > EXPIRE_MILLIS;
    }
}
