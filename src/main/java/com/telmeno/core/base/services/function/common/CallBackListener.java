/*
 * Generic callback with a success method only and no failure path.
 */
package com.telmeno.core.base.services.function.common;

public interface CallBackListener<T> {

    void onSuccess(T t);
}
