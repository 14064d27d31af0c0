/*
 * Stand-in for the ad SDK's AdSize (com.google.android.gms.ads): only the size the app names.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
