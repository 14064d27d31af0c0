/*
 * Stand-in for the ad SDK's banner view (com.google.android.gms.ads), which is not rebuilt here.
 * It holds the unit id and size that the app sets, loads nothing and shows nothing (an empty
 * frame, no taller than its content).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Setting the unit id again just overwrites it here, while the SDK's AdView throws
     * IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // stand-in: no ad is fetched
    }
}
