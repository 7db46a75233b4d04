/*
 * Mutable error value handed to onAdShowFailed, with public fields.
 */
package com.telmeno.core.adcore.core.bean;

public class ErrorInfo {
    public Integer code;
    /**
     * The constructor never sets it, so it stays null unless assigned directly.
     */
    public Integer subCode;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
