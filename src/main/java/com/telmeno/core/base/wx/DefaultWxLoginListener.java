/*
 * Turns Wx login outcomes into JSON-serialized WxBindResult values for a completion handler. A
 * failure becomes a result with success false, code -1 and the reason as message. A success is
 * passed to WxBindManager for binding, and the bind result comes back through sendResult. A null
 * handler drops every result.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.StringDecoder;

public class DefaultWxLoginListener implements IWxLoginResultCallback {
    private final CompletionHandlerWrapper completionHandler;

    public DefaultWxLoginListener(CompletionHandlerWrapper completionHandler) {
        this.completionHandler = completionHandler;
    }

    private void sendResult(WxBindResult result) {
        if (completionHandler != null)
            completionHandler.complete(JSON.toJSONString(result));
    }

    @Override
    public void onLoginFail(String reason) {
        LogUtils.loge(null, StringDecoder.decode("") + reason);
        if (completionHandler != null) {
            WxBindResult result = new WxBindResult();
            result.setSuccess(false);
            result.setCode(-1);
            result.setMsg(reason);
            result.setData(null);
            completionHandler.complete(JSON.toJSONString(result));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo wxInfo) {
        // Binding starts only when the scene-ad service has a Wx login callback and the user info
        // is non-null; otherwise the handler receives nothing, not even a failure.
        if (ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() != null && wxInfo != null) {
            WxBindManager.getInstance().bindWeChatInfoToAccount(wxInfo, this::sendResult);
        }
    }
}
