// Stand-in for Wortise's AdSize.
package com.wortise.ads;

public class AdSize {
    public static final AdSize HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
