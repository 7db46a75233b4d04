package com.telmeno.core.adcore.core;

import lombok.Data;

/**
 * 宿主应用在SDK后台申请的配置
 */
@Data
public class AdConfig {
    //应用的key
    private String appKey;
    //数盟OAID的appKey，为空时使用MSA获取OAID
    private String oaidConfig;
}
