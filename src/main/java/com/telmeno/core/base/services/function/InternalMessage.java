/*
 * Internal message feature: reports through a callback whether new messages exist, and opens the
 * message screen.
 */
package com.telmeno.core.base.services.function;

import android.content.Context;

import com.telmeno.core.base.services.function.common.CallBackListener;

public interface InternalMessage {

    void hasNewMessage(CallBackListener<Boolean> callBackListener);

    void launchInternalMessage(Context context);
}
