/*
 * Opens the withdrawal activity class the host put in SdkParams, and does nothing when none was
 * set.
 */
package com.telmeno.core.base.services.impl;

import android.content.Context;
import android.content.Intent;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.services.ISupportService;

/**
 * SDK 自身的支持服务：打开宿主配置的提现页面
 */
public class SupportServiceImpl implements ISupportService {

    @Override
    public void launchWithdrawActivity(Context context) {
        Class<?> withdrawActivity = AdCoreContext.getParams().getWithdrawActivityClass();
        if (withdrawActivity != null) {
            Intent intent = new Intent(context, withdrawActivity);
            // NEW_TASK lets the start succeed from a non-Activity context such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
