/*
 * Stand-in for Google Mobile Ads, which is not served here: a plain replacement with only the
 * members that the app calls. Every request fills at once; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
