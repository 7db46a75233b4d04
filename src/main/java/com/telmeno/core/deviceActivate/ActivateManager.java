/*
 * Queues activation and value reports until the device has logged in, then sends them in arrival
 * order through ReportNetController; results are only logged. The queue and the logged-in flag
 * share one lock, so no report can be queued after the queue has been drained.
 */
package com.telmeno.core.deviceActivate;

import com.telmeno.core.ReportNetController;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备激活：激活步骤和各项数值上报到服务端，设备登录成功后才发送
 */
public class ActivateManager {

    private static final ActivateManager instance = new ActivateManager();
    private final List<Runnable> pendingReports = new ArrayList<>();
    private boolean deviceLoggedIn;

    public static ActivateManager getInstance() {
        return instance;
    }

    /**
     * 激活步骤，如 3 = OAID获取成功，4 = OAID获取失败
     */
    public void activate(int type) {
        report(type, String.valueOf(type));
    }

    /**
     * 上报一项数值
     */
    public void report(int type, String value) {
        // The request is built here but not run; the lock below decides whether it is queued or
        // run right away.
        Runnable request = () -> new ReportNetController(AdCoreContext.getContext()).postRequest(type, 0, value,
                response -> LogUtils.logd(null, type + "=" + value),
                error -> LogUtils.loge(null, error.getMessage()));
        // The check and the add happen under one lock, so a report that races with
        // setDeviceLoggedIn(true) either joins the drained copy or sees the flag already set.
        synchronized (pendingReports) {
            if (!deviceLoggedIn) {
                pendingReports.add(request);
                return;
            }
        }
        // Sending happens outside the lock, so the network call does not block other threads that
        // are reporting.
        request.run();
    }

    public void setDeviceLoggedIn(boolean loggedIn) {
        List<Runnable> requests;
        synchronized (pendingReports) {
            deviceLoggedIn = loggedIn;
            // Setting false only holds back later reports; reports already queued wait for the
            // next true.
            if (!loggedIn) {
                return;
            }
            // The queue is copied and cleared under the lock and run outside it, so each queued
            // report is sent exactly once, even if true is set twice.
            requests = new ArrayList<>(pendingReports);
            pendingReports.clear();
        }
        for (Runnable request : requests) {
            request.run();
        }
    }
}
