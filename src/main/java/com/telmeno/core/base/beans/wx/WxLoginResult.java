/*
 * Lombok data holder for a WeChat login: open and union ids plus a nested nickname and avatar URL.
 */
package com.telmeno.core.base.beans.wx;

import lombok.Data;

/**
 * 微信授权登录的结果，由宿主传入
 */
@Data
public class WxLoginResult {
    private String openId;
    private String unionId;
    private UserInfo userInfo;

    @Data
    public static class UserInfo {
        private String nickName;
        private String iconUrl;
    }
}
