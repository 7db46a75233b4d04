/*
 * Single-method callback, so a lambda can implement it.
 */
package com.telmeno.core.api;

/**
 * 游戏时长到达限制，用户确认提示后回调
 */
public interface AntiAddictionCallback {

    void onLimitConfirmed();
}
