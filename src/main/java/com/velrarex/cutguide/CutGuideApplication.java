package com.velrarex.cutguide;

import android.content.res.Configuration;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Application-wide holder for one shared interstitial ad and the locale switch.
 */
public class CutGuideApplication extends MultiDexApplication {

    public static final String AD_ADMOB_FULL_SCREEN_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    private InterstitialAd interstitialAd;
    /**
     * Delay in milliseconds between showing an ad and requesting the next one: 120000 ms is 2
     * minutes.
     */
    private int INTERSTITIAL_AD_INTERVAL = 120000;

    private boolean mAdFirstLoaded = false;

    /**
     * Creates the ad object once and reuses it. Every call sends a new load request.
     */
    public void loadInterstitalAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AD_ADMOB_FULL_SCREEN_ID);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!mAdFirstLoaded) {
                    mAdFirstLoaded = true;
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load, such as the scheduled reload, makes the next show start a load again.
                mAdFirstLoaded = false;
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Until one ad has loaded, or after a load failed, this only starts a load and shows nothing.
     * If an ad has loaded before but is not ready now, nothing is shown and no reload is sent.
     */
    public void showInterstitial() {
        if (!mAdFirstLoaded) {
            loadInterstitalAd();
        } else {
            if (interstitialAd.isLoaded()) {
                // A zero delay posts the show to the end of the caller's looper queue instead of
                // running it inline. The caller's thread therefore needs a Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitalAd();
                    }
                }, INTERSTITIAL_AD_INTERVAL);
            }
        }
    }

    /**
     * Changes the default Locale and the base context's resources. Only resources read after this
     * call use the new locale.
     */
    public void setLanguage(Locale loc) {
        Locale.setDefault(loc);
        Configuration adjConfig = new Configuration();

        adjConfig.locale = loc;
        getBaseContext().getResources().updateConfiguration(adjConfig, getBaseContext().getResources().getDisplayMetrics());
    }
}
