/*
 * Module service exposing the logged-in account record and the user attribution timestamp.
 */
package com.telmeno.core.base.services;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

public interface IUserService extends IModuleService {

    WxUserLoginResult getWxUserInfo();

    /**
     * 用户归因时间
     */
    long getUserAttributionTime();
}
