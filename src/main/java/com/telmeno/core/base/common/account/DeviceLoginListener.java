/*
 * Receives the outcome of a device login: the account record or a failure message.
 */
package com.telmeno.core.base.common.account;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;

public interface DeviceLoginListener {

    void onSuccess(WxUserLoginResult result);

    void onFail(String message);
}
