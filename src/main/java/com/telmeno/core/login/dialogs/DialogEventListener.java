/*
 * Receives dialog actions by id, plus show, dismiss and login outcome events.
 */
package com.telmeno.core.login.dialogs;

/**
 * 对话框事件回调
 */
public interface DialogEventListener {

    void onAction(String id);

    void onShow();

    void onDismiss();

    void onLoginSuccess();

    void onLoginFail();
}
