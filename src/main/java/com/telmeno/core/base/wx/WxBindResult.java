/*
 * A plain result holder; Lombok @Data generates its getters, setters, equals and toString.
 */
package com.telmeno.core.base.wx;

import lombok.Data;

/**
 * 微信绑定账号的结果，以 JSON 回给网页
 */
@Data
public class WxBindResult {
    private boolean success;
    private int code;
    private String msg;
    private Object data;
}
