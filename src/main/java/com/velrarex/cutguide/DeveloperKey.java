package com.velrarex.cutguide;

/**
 * Holds the AdMob ad unit ID as a compile-time constant.
 */
public class DeveloperKey {

    /**
     * ADMOB AD unit ID
     */
    public static final String AD_ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
}
