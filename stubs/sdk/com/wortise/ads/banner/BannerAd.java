// Stand-in for Wortise's BannerAd: a plain view; no ad ever fills.
package com.wortise.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;
import com.wortise.ads.AdSize;

public class BannerAd extends FrameLayout {

    public BannerAd(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
    }
}
