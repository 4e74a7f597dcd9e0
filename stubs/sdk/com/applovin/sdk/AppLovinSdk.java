// Stand-in for AppLovin's AppLovinSdk: a singleton that records initialisation.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only sets a flag; the real SDK initialises asynchronously.
     */
    public static void initializeSdk(Context context) {
        INSTANCE.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setMediationProvider(String mediationProvider) {
    }
}
