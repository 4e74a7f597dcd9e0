/*
 * Holds one StartApp interstitial in a static field shared by every instance. createAd makes and
 * loads a new ad, and getAd and setAd read or replace it.
 */
package com.braralia.utils;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * Keeps one Start.io interstitial for the whole app; createAd loads the next one.
 */
public class AdManagerInterStartApp {

    static StartAppAd interAd;
    private Context context;

    public AdManagerInterStartApp(Context context) {
        this.context = context;
    }

    public void createAd() {
        // Stored before loading ends, so getAd may return an ad still loading. Only a failed load
        // sets it back to null.
        interAd = new StartAppAd(context);
        interAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                interAd = null;
            }
        });
    }

    public StartAppAd getAd() {
        return interAd;
    }

    public static void setAd(StartAppAd ad) {
        interAd = ad;
    }
}
