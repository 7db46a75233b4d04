package com.telmeno.core.base.wx;

import android.content.Context;

/** Test access to the protected constructor of the WeChat bind controller. */
public class WxBindNetControllerAccess extends WxBindNetController {
    public WxBindNetControllerAccess(Context context) {
        super(context);
    }
}
