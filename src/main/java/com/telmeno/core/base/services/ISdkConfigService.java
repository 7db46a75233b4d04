package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

public interface ISdkConfigService extends IModuleService {

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
