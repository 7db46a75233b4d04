/*
 * Stand-in for the Sigmob ad SDK. Only the members the project calls.
 * It makes no network call: a load answers at once with an ad for the placement of the request.
 */
package com.sigmob.windad;

public class WindAdError {
    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
