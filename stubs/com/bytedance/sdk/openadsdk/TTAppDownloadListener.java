/*
 * Stand-in for the Pangle / CSJ (穿山甲) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad built from the AdSlot of the request.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
