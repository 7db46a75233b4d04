/*
 * Eagerly built singleton asked whether logging for a tag is switched off; it answers false for
 * every tag, so no tag is ever silenced.
 */
package com.telmeno.core.base.log;

/**
 * 日志开关管理：按tag关闭日志
 */
public class LogManagement {

    private static final LogManagement instance = new LogManagement();

    public static LogManagement getInstance() {
        return instance;
    }

    /**
     * 该tag的日志是否被关闭（没有被单独关闭的tag）
     */
    public boolean isDisEnable(String tag) {
        return false;
    }
}
