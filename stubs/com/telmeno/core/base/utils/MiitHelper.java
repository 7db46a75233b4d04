/*
 * Stand-in for the MSA (移动安全联盟) OAID SDK helper, which reads the OAID from the device.
 * Only the members the project calls. There is no such device service here: it answers with the
 * OAID a test gives with setDeviceOaid, and otherwise with MSA's "device not supported" code.
 */
package com.telmeno.core.base.utils;

import android.content.Context;

import androidx.annotation.NonNull;

public class MiitHelper {

    public interface AppIdsUpdater {
        void OnError(int code);

        void OnOAIDAvalid(@NonNull String oaid);
    }

    //MSA: 设备不支持
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static String deviceOaid;
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * The context is ignored and the updater is answered at once on the calling thread, whereas
     * the MSA SDK uses the context to read the OAID from the device's identifier service.
     */
    public void getDeviceIds(Context context) {
        if (deviceOaid == null) {
            updater.OnError(INIT_ERROR_DEVICE_NOSUPPORT);
        } else {
            updater.OnOAIDAvalid(deviceOaid);
        }
    }

    /** Test hook: the OAID the device gives, or null for a device without one. */
    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }
}
