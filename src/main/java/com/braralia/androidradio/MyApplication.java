/*
 * Keeps at most one app-open ad, shows it on request, and loads the next one whenever the current
 * one is used up or missing. The caller's listener is called once the ad is closed or fails to
 * show, or at once when no ad is held.
 */
package com.braralia.androidradio;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.braralia.utils.Methods;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds the app-open ad: the splash shows it when one is loaded, and goes on when it is closed or
 * when there is none.
 */
public class MyApplication extends Application {

    private AppOpenAd appOpenAd = null;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // The listener runs before loading starts, so the caller never waits for a network load.
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Each ad is shown at most once: the field is cleared before the next load begins.
                appOpenAd = null;
                listener.onShowAdComplete();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                listener.onShowAdComplete();
                loadAd();
            }
        });
        appOpenAd.show(activity);
    }

    private void loadAd() {
        // No load is attempted unless Methods.isAdmobFBAds allows it; appOpenAd then stays null,
        // and every request completes at once.
        if (new Methods(this).isAdmobFBAds()) {
            AppOpenAd.load(this, getString(R.string.admob_app_open_id), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    appOpenAd = ad;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    appOpenAd = null;
                }
            });
        }
    }
}
