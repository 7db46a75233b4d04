/*
 * Host side of an in-page dialog: it performs jumps, closes the dialog or finishes the page.
 */
package com.telmeno.core;

/**
 * 弹窗的宿主：处理跳转和关闭
 */
public interface DialogCallback {

    void handleJump(String protocol);

    void requestClose();

    void finishPage();

    /**
     * 弹窗是否自动弹出
     */
    boolean isAutoPop();
}
