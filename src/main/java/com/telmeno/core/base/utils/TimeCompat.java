/*
 * Clock corrected by an offset learned from the last server time.
 */
package com.telmeno.core.base.utils;

/**
 * 以服务端时间为准的当前时间
 */
public class TimeCompat {
    //服务端时间与本机时间的差值
    private static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static void updateCurrentTime(long serverTime) {
        // Zero or negative server times are ignored and the last offset is kept; for example a
        // server 1000 ms ahead of the device gives an offset of 1000.
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }
}
