package com.braralia.utils;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Keeps one AppLovin MAX interstitial for the whole app; createAd loads the next one.
 */
public class AdManagerInterApplovin {

    static MaxInterstitialAd interAd;
    private Context context;

    public AdManagerInterApplovin(Context context) {
        this.context = context;
    }

    public void createAd() {
        interAd = new MaxInterstitialAd(Constants.interstitialAdID, (Activity) context);
        interAd.loadAd();
    }

    public MaxInterstitialAd getAd() {
        return interAd;
    }

    public static void setAd(MaxInterstitialAd ad) {
        interAd = ad;
    }
}
