/*
 * Module service that lets other modules open the host's withdrawal screen.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

public interface ISupportService extends IModuleService {

    /**
     * 打开提现页面
     */
    void launchWithdrawActivity(Context context);
}
