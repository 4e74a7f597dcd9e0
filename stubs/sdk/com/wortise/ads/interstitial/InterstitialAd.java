// Stand-in for Wortise's InterstitialAd: every load fails with no fill.
package com.wortise.ads.interstitial;

import android.content.Context;
import com.wortise.ads.AdError;

public class InterstitialAd {
    private Listener listener;

    public InterstitialAd(Context context, String adUnitId) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always fails at once with NO_FILL; the real load is asynchronous and can succeed.
        if (listener != null) {
            listener.onInterstitialFailedToLoad(this, AdError.NO_FILL);
        }
    }

    public boolean isAvailable() {
        return false;
    }

    public void showAd() {
    }

    public interface Listener {
        void onInterstitialLoaded(InterstitialAd ad);

        void onInterstitialFailedToLoad(InterstitialAd ad, AdError error);

        void onInterstitialShown(InterstitialAd ad);

        void onInterstitialFailedToShow(InterstitialAd ad, AdError error);

        void onInterstitialImpression(InterstitialAd ad);

        void onInterstitialClicked(InterstitialAd ad);

        void onInterstitialDismissed(InterstitialAd ad);
    }
}
