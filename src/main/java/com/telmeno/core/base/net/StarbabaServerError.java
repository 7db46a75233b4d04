/*
 * Volley error carrying a server business error code and message, both set after construction.
 */
package com.telmeno.core.base.net;

import com.android.volley.VolleyError;

/**
 * 服务端返回的业务错误：错误码和错误信息
 */
public class StarbabaServerError extends VolleyError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns only the field set by setMessage, so it is null until that setter runs.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
