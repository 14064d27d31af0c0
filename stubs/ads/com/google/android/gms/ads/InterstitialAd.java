/*
 * Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads), which is not rebuilt
 * here: it loads nothing, never becomes loaded and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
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
