package com.braralia.utils;

import android.content.Context;

import com.wortise.ads.interstitial.InterstitialAd;

/**
 * Keeps one Wortise interstitial for the whole app; createAd loads the next one.
 */
public class AdManagerInterWortise {

    static InterstitialAd interAd;
    private Context context;

    public AdManagerInterWortise(Context context) {
        this.context = context;
    }

    public void createAd() {
        interAd = new InterstitialAd(context, Constants.interstitialAdID);
        interAd.loadAd();
    }

    public InterstitialAd getAd() {
        return interAd;
    }

    public static void setAd(InterstitialAd ad) {
        interAd = ad;
    }
}
