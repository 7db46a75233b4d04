/*
 * Sends a WeChat user's ids, nickname and avatar URL to the server through WxBindNetController,
 * then turns the reply or the error into a WxBindResult for the caller. One shared instance is
 * used.
 */
package com.telmeno.core.base.wx;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.adcore.core.AdCoreContext;

/**
 * 把微信信息绑定到当前账号
 */
public class WxBindManager {

    private static final WxBindManager instance = new WxBindManager();

    public static WxBindManager getInstance() {
        return instance;
    }

    public void bindWeChatInfoToAccount(WxUserInfo wxInfo, Consumer<WxBindResult> callback) {
        new WxBindNetController(AdCoreContext.getContext()).bindWx(wxInfo.getOpenId(), wxInfo.getUnionId(), wxInfo.getNickName(), wxInfo.getIconUrl(),
                response -> {
                    // On success the response text is parsed with fastjson into data; code keeps
                    // its default of 0 and msg stays null.
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(true);
                    result.setData(JSON.parse(response.toString()));
                    callback.accept(result);
                },
                error -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(false);
                    // Every failure reports code -1 with the error's message.
                    result.setCode(-1);
                    result.setMsg(error.getMessage());
                    callback.accept(result);
                });
    }
}
