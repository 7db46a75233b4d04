/*
 * Builds the "SDK" debug menu item. Its action shows the version, product, user, channel, device
 * id and OAID in a dialog.
 */
package com.telmeno.core.debug;

import android.app.Activity;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.debugtools.model.DebugModel;

/**
 * 调试：查看SDK信息
 */
public class InformationDisplay {

    public static DebugModel create(Activity activity) {
        return DebugModel.newDebugModel(activity, "SDK", () -> {
            // The params are read inside the action, at click time, so values changed after the
            // menu was built still show up as current.
            SdkParams params = AdCoreContext.getParams();
            String text = "version: " + AdCoreContext.SDK_VERSION_NAME
                    + "\nproductId: " + params.getProductId()
                    + "\nuserId: " + params.getUserId()
                    + "\nchannel: " + params.getChannelId()
                    + "\ndeviceId: " + AdCoreContext.getDeviceId(activity)
                    + "\noaid: " + params.getOaid();
            DebugDialogs.showText(activity, "SDK", text);
        });
    }
}
