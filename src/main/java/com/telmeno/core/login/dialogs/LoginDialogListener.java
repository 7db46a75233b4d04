/*
 * Operations the login dialog gives its callback: a toast, password and privacy errors, dismissal
 * and closing.
 */
package com.telmeno.core.login.dialogs;

/**
 * 登录对话框提供给回调方的操作
 */
public interface LoginDialogListener {

    void showToast(String value);

    void showPasswordError();

    void showPrivacyError();

    void dismissDialog();

    void close();
}
