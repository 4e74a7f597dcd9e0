// Stand-in for the Facebook mediation adapter: only used as a key for network extras.
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
