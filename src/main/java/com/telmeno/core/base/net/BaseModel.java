/*
 * Lombok base class that gives every response model a success flag and a code.
 */
package com.telmeno.core.base.net;

import lombok.Data;

/**
 * 接口返回数据模型的基类
 */
@Data
public class BaseModel {
    private boolean success;
    private int code;
}
