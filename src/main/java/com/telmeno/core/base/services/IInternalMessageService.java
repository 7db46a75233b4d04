/*
 * Defines the internal-message module contract and a fallback, EmptyService, that ModuleService
 * registers for this interface; the fallback reports no new messages and ignores launch requests.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import androidx.annotation.Keep;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.services.function.InternalMessage;
import com.telmeno.core.base.services.function.common.CallBackListener;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.StringDecoder;

@Keep
public interface IInternalMessageService extends IModuleService, InternalMessage {
    String TAG = StringDecoder.decode("");

    final class EmptyService implements IInternalMessageService{
        private static final String logTag = StringDecoder.decode("");

        public EmptyService() {
            // Logs a warning on every construction, so each fallback instance leaves a trace in
            // the log.
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void hasNewMessage(CallBackListener<Boolean> callBackListener) {
            // A null listener is skipped; otherwise onSuccess(false) is called synchronously on
            // the caller's thread.
            if (callBackListener != null){
                callBackListener.onSuccess(false);
            }
        }

        @Override
        public void launchInternalMessage(Context context) {
        }

    }
}
