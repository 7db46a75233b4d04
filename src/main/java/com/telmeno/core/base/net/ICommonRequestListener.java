/*
 * Generic request callback: a typed response on success or a message on failure.
 */
package com.telmeno.core.base.net;

public interface ICommonRequestListener<T> {

    void onSuccess(T response);

    void onFail(String message);
}
