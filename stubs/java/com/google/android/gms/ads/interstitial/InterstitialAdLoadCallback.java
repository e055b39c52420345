/*
 * Stand-in for Google Mobile Ads, which is not served here: a plain replacement with only the
 * members that the app calls. Every request fills at once; nothing is fetched or shown.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
