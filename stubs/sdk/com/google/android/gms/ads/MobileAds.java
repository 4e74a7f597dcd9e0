// Stand-in for Google Mobile Ads' MobileAds: records initialisation and reports it done at once.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    // Stand-in only: lets tests see that initialize() ran.
    public static boolean isInitialized() {
        return initialized;
    }
}
