/*
 * Host-supplied executor whose execute method returns a boolean result for the given task.
 */
package com.telmeno.core;

/**
 * 宿主提供的任务执行器
 */
public interface RunnableExecutor<T> {

    boolean execute(T task);
}
