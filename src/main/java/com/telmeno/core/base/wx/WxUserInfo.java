/*
 * A plain holder for the WeChat ids, nickname and avatar URL; Lombok @Data generates its
 * accessors.
 */
package com.telmeno.core.base.wx;

import lombok.Data;

/**
 * 微信授权得到的用户信息
 */
@Data
public class WxUserInfo {
    private String openId;
    private String unionId;
    private String nickName;
    private String iconUrl;
}
