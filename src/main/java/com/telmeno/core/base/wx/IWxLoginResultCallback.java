/*
 * Receives the outcome of a WeChat login: a reason string on failure, or the user info on success.
 */
package com.telmeno.core.base.wx;

/**
 * 微信登录结果回调
 */
public interface IWxLoginResultCallback {

    void onLoginFail(String reason);

    void onLoginSuccess(WxUserInfo wxInfo);
}
