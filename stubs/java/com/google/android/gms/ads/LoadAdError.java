/*
 * Stand-in for Google Mobile Ads, which is not served here: a plain replacement with only the
 * members that the app calls. Every request fills at once; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
