/*
 * Stand-in for the Kuaishou (快手) ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with ads built from the KsScene of the request.
 * Their price is the one a test gives with KsAdSDK.setEcpm (0, none, until then).
 */
package com.kwad.sdk.api;

public class KsAdSDK {

    private static KsLoadManager loadManager = new KsLoadManager();
    private static int ecpm;

    /** The load manager, or null while the SDK is not initialised. */
    public static KsLoadManager getLoadManager() {
        // Never null here, unlike the real SDK, which gives null before it is initialised.
        return loadManager;
    }

    /** Test hook: the price, in cents, of the ads this stand-in fills. */
    public static void setEcpm(int cents) {
        ecpm = cents;
    }

    static int getEcpm() {
        return ecpm;
    }
}
