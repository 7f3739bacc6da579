// Stand-in for the AppLovin MAX SDK's error, with the reason that a failed load gives.
package com.applovin.mediation;

public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
