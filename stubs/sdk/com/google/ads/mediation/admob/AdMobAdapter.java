// Stand-in for Google Mobile Ads' AdMobAdapter: only used as a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
