/*
 * Operations the register dialog gives its callback: error, success and message display, a privacy
 * warning and closing.
 */
package com.telmeno.core.login.dialogs;

/**
 * 实名认证/注册对话框提供给回调方的操作
 */
public interface AccountDialogListener {

    void showRegisterError();

    void showRegisterSuccess();

    void showRegisterMessage(String value);

    void showInfo(String value);

    void showPrivacyError();

    void dismissDialog();
}
