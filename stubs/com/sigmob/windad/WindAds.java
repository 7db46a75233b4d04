/*
 * Stand-in for the Sigmob ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the placement of the request.
 */
package com.sigmob.windad;

public class WindAds {
    private static final WindAds instance = new WindAds();

    public static WindAds sharedAds() {
        return instance;
    }

    /** The SDK token the bid server needs; this stand-in has no device registration, so none. */
    public String getSDKToken() {
        return "";
    }
}
