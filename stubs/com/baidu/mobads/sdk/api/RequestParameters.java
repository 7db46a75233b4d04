/*
 * Stand-in for the Baidu (百青藤) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the ad place of the request. Its
 * price level is the one a test gives with BaiduNativeManager.setEcpmLevel (none, "", until then).
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
