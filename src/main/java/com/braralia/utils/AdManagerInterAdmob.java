/*
 * Holds at most one AdMob interstitial in a static field that every instance shares. createAd
 * starts an asynchronous load; the field is set on success and cleared on failure. getAd therefore
 * returns null until a load succeeds, and setAd replaces the ad.
 */
package com.braralia.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one loaded AdMob interstitial for the whole app; createAd loads the next one.
 */
public class AdManagerInterAdmob {

    static InterstitialAd interAd;
    private Context context;

    public AdManagerInterAdmob(Context context) {
        this.context = context;
    }

    public void createAd() {
        // The ad unit id is read here, so Constants.interstitialAdID must already be set.
        InterstitialAd.load(context, Constants.interstitialAdID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interAd = null;
            }
        });
    }

    public InterstitialAd getAd() {
        return interAd;
    }

    public static void setAd(InterstitialAd ad) {
        interAd = ad;
    }
}
