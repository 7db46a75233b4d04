/*
 * A shared instance on which login code can call retryPendingUpdate; the method body is empty, so
 * the call has no effect.
 */
package com.telmeno.core;

/**
 * 设备号更新：登录成功后重发未完成的设备号更新
 */
public class DeviceIdManager {

    private static final DeviceIdManager instance = new DeviceIdManager();

    public static DeviceIdManager getInstance() {
        return instance;
    }

    /**
     * 重发未完成的设备号更新；本SDK不发起设备号更新，没有待重发的内容
     */
    public void retryPendingUpdate() {
    }
}
