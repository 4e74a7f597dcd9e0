// Stand-in for Wortise's WortiseSdk: records initialisation.
package com.wortise.ads;

import android.content.Context;

public class WortiseSdk {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Only sets the flag and ignores both arguments, whereas the real Wortise SDK starts up using
     * the given app key.
     */
    public static void initialize(Context context, String appKey) {
        initialized = true;
    }
}
