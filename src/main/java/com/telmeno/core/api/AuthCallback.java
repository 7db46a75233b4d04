/*
 * Single-method callback, so a lambda can implement it.
 */
package com.telmeno.core.api;

/**
 * 防沉迷完成回调：用户已通过实名认证
 */
public interface AuthCallback {

    void onAuthPassed();
}
