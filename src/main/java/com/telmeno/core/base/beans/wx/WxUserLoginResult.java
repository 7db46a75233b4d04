/*
 * Lombok data holder for the account returned by login, with binding flags, creation and server
 * times, and location.
 */
package com.telmeno.core.base.beans.wx;

import lombok.Data;

/**
 * 设备登录或微信登录的结果
 */
@Data
public class WxUserLoginResult {
    private String userId;
    private String deviceId;
    private String aliUserId;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    //账号创建时间
    private long ctime;
    //服务端当前时间
    private long currentTimeStamp;
    private String currentCity;
    private String currentIp;
}
