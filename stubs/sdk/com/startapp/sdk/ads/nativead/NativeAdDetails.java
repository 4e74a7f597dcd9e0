// Stand-in for Start.io's NativeAdDetails: never created, as no ad ever fills.
package com.startapp.sdk.ads.nativead;

public class NativeAdDetails {
    public String getTitle() {
        return null;
    }
}
