/*
 * Backs the user service with one UserLoginManager created in init, which also starts a login
 * right away with null arguments; the getters read that manager's result and timestamp.
 */
package com.telmeno.core.base.services.impl;

import android.app.Application;

import com.telmeno.core.UserLoginManager;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;

/**
 * SDK 自身的用户服务：设备登录的结果
 */
public class UserServiceImpl implements IUserService {
    private UserLoginManager loginManager;

    @Override
    public void init(Application application) {
        loginManager = new UserLoginManager(application);
        loginManager.requestLogin(null, null);
    }

    @Override
    public WxUserLoginResult getWxUserInfo() {
        // Throws if called before init, because the manager is null until then.
        return loginManager.getLoginResult();
    }

    @Override
    public long getUserAttributionTime() {
        return loginManager.getTimestamp();
    }
}
