/*
 * Receives the answer to one call as a single string.
 */
package com.telmeno.core.base.web;

/**
 * 网页/JS 桥的一次调用的应答：由发起调用的桥实现
 */
public interface CompletionHandlerWrapper {

    void complete(String result);
}
