/*
 * Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads), which is not rebuilt
 * here: it loads nothing, never becomes loaded and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // stand-in: no ad is fetched, so the unit id is not needed
    }

    public void setAdListener(AdListener adListener) {
        // stand-in: no ad ever loads, so the listener is never called
    }

    public void loadAd(AdRequest request) {
        // stand-in: no ad is fetched, so onAdLoaded is never called
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // stand-in: nothing to show
    }
}
