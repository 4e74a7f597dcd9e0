/*
 * Acts as a shared helper bound to one Context: it picks and drives ad SDKs, builds multipart API
 * request bodies, checks runtime permissions, converts and formats times and counts, and makes
 * rounded or gradient drawables. Ad behaviour comes from static Constants fields: the is*Ads
 * predicates decide which SDKs initializeAds starts, and showBannerAd and showInter switch on the
 * banner and interstitial type strings. showInter counts calls in the static Constants.adCount.
 * When an ad is due it shows one, and whether the ad closes, fails or was never ready, it then
 * calls the listener's onClick with the same pos and type so the caller's action goes on.
 * getAPIRequest turns an API object plus method-specific fields into JSON, encodes it with
 * API.toBase64 and sends it as the "data" form part, with an optional image part. Several methods
 * cast the context to Activity, so they need an instance built on an Activity.
 */
package com.braralia.utils;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.braralia.androidradio.LoginActivity;
import com.braralia.androidradio.R;
import com.braralia.interfaces.InterAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.wortise.ads.WortiseSdk;
import com.wortise.ads.banner.BannerAd;
import com.wortise.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class Methods {

    /**
     * Used for resources, system services, SDK setup and starting activities; showInter's AdMob
     * path, checkPer, checkPerNotification and clickLogin cast it to Activity.
     */
    private Context context;
    /**
     * Set by the first two constructors only; getGradientDrawableToolbar, clickLogin and logout
     * read it, so they need one of those constructors.
     */
    private SharedPref sharedPref;
    /**
     * Set only by the two-argument constructor; every path through showInter ends in its onClick,
     * so showInter needs an instance built with a listener.
     */
    private InterAdListener adListener;
    private boolean initialized = false;

    /**
     * Suits callers that use ads, requests and formatting but never showInter, since adListener
     * stays null here.
     */
    public Methods(Context context) {
        this.context = context;
        sharedPref = new SharedPref(context);
    }

    public Methods(Context context, InterAdListener adListener) {
        this.context = context;
        sharedPref = new SharedPref(context);
        this.adListener = adListener;
    }

    /**
     * Stores only the context, leaving sharedPref and adListener null, so only methods that read
     * neither suit an instance built this way.
     */
    public Methods(Context context, Boolean doInitialize) {
        this.context = context;
    }

    /**
     * Shortens a count with a suffix per power of a thousand: 1500 gives log10 3.17, floor 3, base
     * 1, so 1500/10^3 prints "1.5k"; 2,500,000 gives value 6, base 2, "2.5M"; 999 gives value 2
     * and falls to the grouped integer "999".
     */
    public static String format(Number number) {
        // Index 0 is never reached by the suffix branch, because that branch needs value of at
        // least 3, so base is at least 1.
        char[] s = {' ','k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // The floor of log10 is the digit count minus one, and dividing it by 3 gives how many
        // thousands to strip.
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < s.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + s[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Each predicate is true when any of the banner, interstitial or native slots names that
     * network. The strings must match exactly, e.g. "applovins" with its trailing s.
     */
    public boolean isStartAppAds() {
        return Constants.bannerAdType.equals("startapp") || Constants.interstitialAdType.equals("startapp") || Constants.nativeAdType.equals("startapp");
    }

    /**
     * AdMob and Facebook are grouped because both are served through the Google Mobile Ads SDK
     * here, with Facebook as a mediation adapter in the banner request.
     */
    public boolean isAdmobFBAds() {
        return Constants.bannerAdType.equals("admob") || Constants.interstitialAdType.equals("admob") || Constants.nativeAdType.equals("admob") || Constants.bannerAdType.equals("facebook") || Constants.interstitialAdType.equals("facebook") || Constants.nativeAdType.equals("facebook");
    }

    public boolean isApplovinAds() {
        return Constants.bannerAdType.equals("applovins") || Constants.interstitialAdType.equals("applovins") || Constants.nativeAdType.equals("applovins");
    }

    public boolean isWortiseAds() {
        return Constants.bannerAdType.equals("wortise") || Constants.interstitialAdType.equals("wortise") || Constants.nativeAdType.equals("wortise");
    }

    /**
     * Each block is independent, so several SDKs start when the three slots name different
     * networks. AppLovin and Wortise are guarded by their own isInitialized checks, while
     * MobileAds and StartApp are called again on every call.
     */
    public void initializeAds() {

        if (isAdmobFBAds()) {
            // The completion callback is empty, so nothing here waits for initialization to finish
            // before ads are requested.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
        }

        if (isStartAppAds()) {
            StartAppSDK.init(context, context.getString(R.string.startapp_id), false);
            // Turns off the StartApp SDK's own splash ad so it does not appear on launch.
            StartAppAd.disableSplash();
        }

        if (isApplovinAds()) {
            if (!AppLovinSdk.getInstance(context).isInitialized()) {
                AppLovinSdk.initializeSdk(context);
                // Selects AppLovin's MAX mediation, which the MaxAdView banner and the AppLovin
                // interstitial rely on; it runs only on the first initialization.
                AppLovinSdk.getInstance(context).setMediationProvider("max");
            }
        }

        if (isWortiseAds()) {
            if (!WortiseSdk.isInitialized()) {
                WortiseSdk.initialize(context, Constants.wortiseAppID);
            }
        }
    }

    /**
     * Does nothing when offline, when Constants.isBannerAd is false, or when the type matches no
     * case. Each call adds a new ad view to the container, so calling it twice stacks two banners.
     */
    public void showBannerAd(final LinearLayout adContainerView) {

        if (isConnectingToInternet() && Constants.isBannerAd) {

            switch (Constants.bannerAdType) {

                case "admob":
                case "facebook":

                    // A stored NON_PERSONALIZED consent picks the request flagged as
                    // non-personalized. Any other status, including unknown, takes the
                    // personalized request.
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                        loadNonPersonalizedBanner(adContainerView);
                    } else {
                        loadPersonalizedBanner(adContainerView);
                    }
                    break;

                case "startapp":

                    Banner banner = new Banner(context);
                    // Full width, with the height left to the StartApp banner's own content.
                    banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    adContainerView.addView(banner);
                    banner.loadAd();

                    break;


                case "applovins":

                    MaxAdView adView = new MaxAdView(Constants.bannerAdID, context);
                    // The AppLovin banner height comes from a dimension resource, converted to
                    // pixels for the layout params.
                    int height = context.getResources().getDimensionPixelSize(R.dimen.banner_height);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    adView.setLayoutParams(params);

                    adContainerView.addView(adView);
                    adView.loadAd();

                    break;

                case "wortise":

                    BannerAd wortiseAd = new BannerAd(context);
                    // Wortise is given its fixed 50-high size before the unit id and load,
                    // matching the order the other branches use.
                    wortiseAd.setAdSize(com.wortise.ads.AdSize.HEIGHT_50);
                    wortiseAd.setAdUnitId(Constants.bannerAdID);
                    adContainerView.addView(wortiseAd);
                    wortiseAd.loadAd();

                    break;

            }
        }
    }


    /**
     * Builds a fresh SharedPref, so this works even on an instance made with the context-only
     * constructor.
     */
    public String getDarkMode() {
        return new SharedPref(context).getDarkMode();
    }


    @SuppressLint("MissingPermission")
    private void loadNonPersonalizedBanner(LinearLayout adContainerView) {
        // Use an extras bundle to pass the npa parameter to Google.
        Bundle extras = new Bundle();
        // "npa" = "1" asks for non-personalized ads; the same bundle goes to both the AdMob and
        // the Facebook adapters so both networks get the flag.
        extras.putString("npa", "1");

        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        AdView mAdView = new AdView(context);

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).addNetworkExtrasBundle(FacebookMediationAdapter.class, extras).build();

        mAdView.setAdUnitId(Constants.bannerAdID);
        mAdView.setAdSize(AdSize.BANNER);
        adContainerView.addView(mAdView);
        mAdView.loadAd(adRequest);

    }

    @SuppressLint("MissingPermission")
    private void loadPersonalizedBanner(LinearLayout adContainerView) {
        // An empty extras bundle, so this request carries no npa flag; otherwise it matches
        // loadNonPersonalizedBanner.
        Bundle extras = new Bundle();

        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        AdView mAdView = new AdView(context);

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).addNetworkExtrasBundle(FacebookMediationAdapter.class, extras).build();

        mAdView.setAdUnitId(Constants.bannerAdID);
        mAdView.setAdSize(AdSize.BANNER);
        adContainerView.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

    /**
     * Shows an interstitial on every Nth call, where N is Constants.interstitialAdShow. With N =
     * 3, calls 1 and 2 go straight to onClick and call 3 shows an ad. adCount is static, so the
     * count is shared by every Methods instance. An N of 0 would make the modulo throw
     * ArithmeticException.
     */
    public void showInter(final int pos, final String type) {

        if (Constants.isInterAd) {
            Constants.adCount = Constants.adCount + 1;
            if (Constants.adCount % Constants.interstitialAdShow == 0) {

                switch (Constants.interstitialAdType) {

                    case "admob":
                    case "facebook":

                        // The loaded ad lives in a static slot (setAd is static), so this new
                        // manager sees the ad loaded by an earlier instance; after use the slot is
                        // cleared and createAd asks for the next one.
                        final AdManagerInterAdmob adMobInterstitial = new AdManagerInterAdmob(context);
                        if (adMobInterstitial.getAd() != null) {

                            adMobInterstitial.getAd().setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dismissal and failure to show both clear the used ad,
                                    // preload a replacement and then resume the caller's action,
                                    // so the user is never left waiting on the ad.
                                    AdManagerInterAdmob.setAd(null);
                                    adMobInterstitial.createAd();
                                    adListener.onClick(pos, type);
                                    super.onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull @NotNull AdError adError) {
                                    AdManagerInterAdmob.setAd(null);
                                    adMobInterstitial.createAd();
                                    adListener.onClick(pos, type);
                                    super.onAdFailedToShowFullScreenContent(adError);
                                }

                            });

                            // Showing needs an Activity, so this cast fails if the helper was
                            // built on a non-Activity context.
                            adMobInterstitial.getAd().show((Activity) context);
                        } else {
                            // No ad loaded yet: it requests one for a later turn and continues at
                            // once instead of blocking the click.
                            AdManagerInterAdmob.setAd(null);
                            adMobInterstitial.createAd();
                            adListener.onClick(pos, type);
                        }
                        break;


                    case "startapp":

                        final AdManagerInterStartApp startApp = new AdManagerInterStartApp(context);
                        // StartApp also has to report isReady; an ad object that is still loading
                        // counts as not available.
                        if (startApp.getAd() != null && startApp.getAd().isReady()) {

                            // Only adHidden and adNotDisplayed resume the caller; display and
                            // click events are ignored because the ad is still on screen.
                            startApp.getAd().showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(Ad ad) {
                                    AdManagerInterStartApp.setAd(null);
                                    startApp.createAd();
                                    adListener.onClick(pos, type);
                                }

                                @Override
                                public void adDisplayed(Ad ad) {
                                }

                                @Override
                                public void adClicked(Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    AdManagerInterStartApp.setAd(null);
                                    startApp.createAd();
                                    adListener.onClick(pos, type);
                                }
                            });

                        } else {
                            AdManagerInterStartApp.setAd(null);
                            startApp.createAd();
                            adListener.onClick(pos, type);
                        }
                        break;

                    case "applovins":

                        final AdManagerInterApplovin applovin = new AdManagerInterApplovin(context);
                        // The listener set here replaces any earlier listener on the shared
                        // AppLovin ad for this showing.
                        if (applovin.getAd() != null && applovin.getAd().isReady()) {

                            applovin.getAd().setListener(new MaxAdListener() {
                                @Override
                                public void onAdLoaded(@NonNull @NotNull MaxAd ad) {

                                }

                                @Override
                                public void onAdDisplayed(@NonNull @NotNull MaxAd ad) {

                                }

                                @Override
                                public void onAdHidden(@NonNull @NotNull MaxAd ad) {
                                    AdManagerInterApplovin.setAd(null);
                                    applovin.createAd();
                                    adListener.onClick(pos, type);
                                }

                                @Override
                                public void onAdClicked(@NonNull @NotNull MaxAd ad) {

                                }

                                @Override
                                public void onAdLoadFailed(@NonNull @NotNull String s, @NonNull @NotNull MaxError maxError) {
                                    AdManagerInterApplovin.setAd(null);
                                    applovin.createAd();
                                    adListener.onClick(pos, type);
                                }

                                @Override
                                public void onAdDisplayFailed(@NonNull @NotNull MaxAd ad, @NonNull @NotNull MaxError maxError) {
                                    AdManagerInterApplovin.setAd(null);
                                    applovin.createAd();
                                    adListener.onClick(pos, type);
                                }
                            });

                            applovin.getAd().showAd();

                        } else {
                            AdManagerInterApplovin.setAd(null);
                            applovin.createAd();
                            adListener.onClick(pos, type);
                        }

                        break;

                    case "wortise":

                        final AdManagerInterWortise wortise = new AdManagerInterWortise(context);
                        // Wortise uses isAvailable rather than isReady to tell that an ad is
                        // loaded.
                        if (wortise.getAd() != null && wortise.getAd().isAvailable()) {

                            wortise.getAd().setListener(new InterstitialAd.Listener() {
                                @Override
                                public void onInterstitialLoaded(@NonNull @NotNull InterstitialAd ad) {

                                }

                                @Override
                                public void onInterstitialFailedToLoad(@NonNull @NotNull InterstitialAd ad, @NonNull @NotNull com.wortise.ads.AdError adError) {
                                    AdManagerInterWortise.setAd(null);
                                    wortise.createAd();
                                    adListener.onClick(pos, type);
                                }

                                @Override
                                public void onInterstitialShown(@NonNull @NotNull InterstitialAd ad) {

                                }

                                @Override
                                public void onInterstitialFailedToShow(@NonNull @NotNull InterstitialAd ad, @NonNull @NotNull com.wortise.ads.AdError adError) {
                                    AdManagerInterWortise.setAd(null);
                                    wortise.createAd();
                                    adListener.onClick(pos, type);
                                }

                                @Override
                                public void onInterstitialImpression(@NonNull @NotNull InterstitialAd ad) {

                                }

                                @Override
                                public void onInterstitialClicked(@NonNull @NotNull InterstitialAd ad) {

                                }

                                // Dismissal and the two failure callbacks all do the same clear,
                                // reload and continue; shown, impression and click events are
                                // ignored.
                                @Override
                                public void onInterstitialDismissed(@NonNull @NotNull InterstitialAd ad) {
                                    AdManagerInterWortise.setAd(null);
                                    wortise.createAd();
                                    adListener.onClick(pos, type);
                                }
                            });

                            wortise.getAd().showAd();

                        } else {
                            AdManagerInterWortise.setAd(null);
                            wortise.createAd();
                            adListener.onClick(pos, type);
                        }

                        break;

                }

            } else {
                // Not this ad's turn in the frequency count.
                adListener.onClick(pos, type);
            }
        } else {
            // Interstitials are switched off, so the action runs at once without touching adCount.
            adListener.onClick(pos, type);
        }

    }

    /**
     * Parses "h.m.s" or "m.s" into milliseconds, and on any failure retries the same layout split
     * on colons. "1.02.03" gives 3 tokens, so 1*3600 + 2*60 + 3 = 3723 s, which returns 3,723,000.
     * "02:03" has no dot, so the second nextToken throws; the colon pass then gives m=2, s=3,
     * which returns 123,000. Input with fewer than two tokens throws out of the catch. Past about
     * 596 hours the int result overflows.
     */
    public static int calculateTime(String pTime) {

        try {
            StringTokenizer tok = new StringTokenizer(pTime, ".");

            // StringTokenizer skips empty tokens, so with a single separator run the count is 2
            // and h stays "".
            int tokenCnt = tok.countTokens();

            String h = "";
            String m = "";
            String s = "";

            // With 4 or more tokens no hour is taken, and only the first two tokens are read, as
            // minutes and seconds.
            if (tokenCnt == 3) {
                h = tok.nextToken();
            }

            m = tok.nextToken();
            s = tok.nextToken();

            int hr = 0;
            int min = 0;
            int sec = 0;

            if (!h.equals("")) {
                hr = Integer.parseInt(h);
            }

            if (!m.equals("")) {
                min = Integer.parseInt(m);
            }

            if (!s.equals("")) {
                sec = Integer.parseInt(s);
            }

            int inSeconds = (hr * 3600) + (min * 60) + (sec);

            return inSeconds * 1000;

        } catch (Exception e) {

            StringTokenizer tok = new StringTokenizer(pTime, ":");

            int tokenCnt = tok.countTokens();

            String h = "";
            String m = "";
            String s = "";

            if (tokenCnt == 3) {
                h = tok.nextToken();
            }

            m = tok.nextToken();
            s = tok.nextToken();

            int hr = 0;
            int min = 0;
            int sec = 0;

            if (!h.equals("")) {
                hr = Integer.parseInt(h);
            }

            if (!m.equals("")) {
                min = Integer.parseInt(m);
            }

            if (!s.equals("")) {
                sec = Integer.parseInt(s);
            }

            int inSeconds = (hr * 3600) + (min * 60) + (sec);

            return inSeconds * 1000;
        }
    }


    /**
     * Reads the two numbers as hours and minutes and returns 0 when the text does not match.
     */
    public long convertToMili(String pTime) {

        Matcher m;
        if (pTime.contains("\\:")) {
            Pattern p = Pattern.compile("(\\d+):(\\d+)");
            m = p.matcher(pTime);
        } else {
            // The unescaped dot matches any single character, so "2:30" matches too: 2*3,600,000 +
            // 30*60,000 gives 9,000,000.
            Pattern p = Pattern.compile("(\\d+).(\\d+)");
            m = p.matcher(pTime);
        }

        long milisecond = 0;

        if (m.matches()) {
            // The 60L makes the hour term long arithmetic; the minute term is computed as int.
            milisecond = Integer.parseInt(m.group(1)) * 60L * 60 * 1000 + Integer.parseInt(m.group(2)) * 60 * 1000;
        }

        return milisecond;
    }


    /**
     * Checks, and when missing requests, the storage or media permission for the running API
     * level: READ_MEDIA_IMAGES on 33+ (request code 1), READ_EXTERNAL_STORAGE on 29-32 and
     * WRITE_EXTERNAL_STORAGE on 23-28 (code 22). False means a request was just started and the
     * answer arrives in the Activity's permission callback.
     */
    public Boolean checkPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int res = ContextCompat.checkSelfPermission(context, READ_MEDIA_IMAGES);
            if (res != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{READ_MEDIA_IMAGES}, 1);
                return false;
            } else return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int res = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
            if (res != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 22);
                return false;
            } else return true;
        } else {
            int res = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
            if (res != PackageManager.PERMISSION_GRANTED) {
                // Below API 23 permissions are granted at install time, so it reports true without
                // asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) context).requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 22);
                    return false;
                } else return true;
            } else return true;
        }
    }

    /**
     * Reads only, never prompts; before API 33 POST_NOTIFICATIONS is not a runtime permission, so
     * this is true there.
     */
    public Boolean getPerNotificationStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else return true;
    }


    /**
     * Unlike getPerNotificationStatus this starts a request, with code 103, when the permission is
     * missing, and returns false until the user answers.
     */
    public Boolean checkPerNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int res = ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS);
            if (res != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{POST_NOTIFICATIONS}, 103);
                return false;
            } else return true;
        } else {
            return true;
        }
    }

    public int getScreenWidth() {
        final WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowmanager.getDefaultDisplay();
        // Width in pixels of the default display, taken from the WindowManager.
        return defaultDisplay.getWidth();
    }


    /**
     * Rewrites the size query only when the URL contains the exact text "&size=300x300": banner
     * and banner2 get 200x200 and banner1 gets 300x150. Any other type, or a URL without that
     * text, comes back unchanged.
     */
    public String getImageThumbSize(String url, String type) {
        if (type.equals(context.getString(R.string.banner))) {
            return url.replace("&size=300x300", "&size=200x200");
        } else if (type.equals(context.getString(R.string.banner1))) {
            return url.replace("&size=300x300", "&size=300x150");
        } else if (type.equals(context.getString(R.string.banner2))) {
            return url.replace("&size=300x300", "&size=200x200");
        } else {
            return url;
        }
    }

    /**
     * A document URI has an id like "type:number". The part after the colon is looked up as a
     * MediaStore image _ID. A row that is not found gives "". A URI that is not a document makes
     * the first branch throw, and the catch then queries the URI itself, falling back to its raw
     * path when that query gives no row with a data column.
     */
    public String getPathImage(Uri uri) {
        try {

            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";

            // A null cursor here throws at getColumnIndex, which sends control to the fallback
            // query in the catch.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);

            String filePath = "";

            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();

            // A null URI can only arrive here, because getDocumentId throws on it first.
            if (uri == null)
                return null;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column index is checked because a provider may not expose the data column; a
                // negative index skips to the raw path.
                if (column_index >= 0 && cursor.moveToFirst()) {
                    String result = cursor.getString(column_index);
                    cursor.close();
                    return result;
                }
                cursor.close();
            }
            return uri.getPath();
        }
    }


    /**
     * One builder for every API call. Parameters are reused under other keys: cityId is sent as
     * "type" or "report_type", pageId as the language, city or on-demand category id, userName as
     * a suggestion title and search as its description. A method name matching no case still sends
     * the base fields with method_name and package_name.
     */
    public RequestBody getAPIRequest(String method, int postLimit, String auth_id, String postId, String search, String categoryId, String pageId, String cityId, String userEmail, String userPass, String userName, String phone, String userId, String msg, File file) {

        Gson gson = new Gson();
        // Starts from the JSON tree of a new API object, so whatever fields it holds go with every
        // request before the method-specific ones are added.
        JsonObject object = gson.toJsonTree(new API()).getAsJsonObject();
        object.addProperty("method_name", method);
        object.addProperty("package_name", context.getPackageName());

        switch (method) {

            case "forgot_pass":
                object.addProperty("user_email", userEmail);
                break;

            case "user_login":
                object.addProperty("email", userEmail);
                object.addProperty("password", userPass);
                object.addProperty("auth_id", auth_id);
                object.addProperty("type", cityId);
                break;

            case "user_register":
                object.addProperty("name", userName);
                object.addProperty("email", userEmail);
                object.addProperty("password", userPass);
                object.addProperty("phone", phone);
                object.addProperty("type", cityId);
                break;

            case "user_profile_update":
                object.addProperty("user_id", userId);
                object.addProperty("name", userName);
                object.addProperty("email", userEmail);
                object.addProperty("password", userPass);
                object.addProperty("phone", phone);
                break;

            case "user_profile":
                object.addProperty("id", userId);
                break;

            case "get_latest_radio":
            case "get_home_radio":
            case "get_featured_radio":
                object.addProperty("user_id", userId);
                break;

            case "get_radio_by_lang_id":
                object.addProperty("lang_id", pageId);
                // postLimit is only sent for the language and city listings, as a number under
                // "quantity".
                object.addProperty("quantity", postLimit);
                object.addProperty("user_id", userId);
                break;

            case "get_radio_by_city_id":
                object.addProperty("city_id", pageId);
                object.addProperty("quantity", postLimit);
                object.addProperty("user_id", userId);
                break;

            case "get_on_demand_cat_id":
                object.addProperty("on_demand_cat_id", pageId);
                object.addProperty("user_id", userId);
                break;

            case "get_on_demand_single":
                object.addProperty("on_demand_single", postId);
                object.addProperty("user_id", userId);
                break;

            case "get_search_radio":
                object.addProperty("search_text", search);
                object.addProperty("user_id", userId);
                break;

            case "add_user_suggest":
                object.addProperty("title", userName);
                object.addProperty("description", search);
                object.addProperty("user_id", userId);
                break;

            case "get_single_radio":
                object.addProperty("radio_id", postId);
                object.addProperty("user_id", userId);
                break;

            case "get_favorite_post":
                object.addProperty("user_id", userId);
                object.addProperty("type", cityId);
                break;

            case "favorite_post":
                object.addProperty("post_id", postId);
                object.addProperty("user_id", userId);
                object.addProperty("type", cityId);
                break;

            case "add_report":
                object.addProperty("report_user_id", userId);
                object.addProperty("report_email", userEmail);
                object.addProperty("post_id", postId);
                object.addProperty("report_text", msg);
                object.addProperty("report_type", cityId);
                break;

        }

        if (file != null) {

            MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

            // With a file the form has an "image" part, named after the file, followed by the same
            // base64 "data" part as the file-less form.
            return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file)).addFormDataPart("data", API.toBase64(object.toString())).build();

        } else {

            return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", API.toBase64(object.toString())).build();

        }

    }

    /**
     * Gradient from bottom-left to top-right with a 10-pixel corner radius; getGradientDrawable
     * below is the same without corners.
     */
    public GradientDrawable getGradientDrawableRound(int startColor, int endColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[]{startColor, endColor});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setOrientation(GradientDrawable.Orientation.BL_TR);
        gd.mutate();
        gd.setCornerRadius(10);
        return gd;
    }

    public GradientDrawable getGradientDrawable(int startColor, int endColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[]{startColor, endColor});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setOrientation(GradientDrawable.Orientation.BL_TR);
        gd.mutate();
        return gd;
    }


    /**
     * The isDarkMode() call checks the system night mode, while the parameter of the same name
     * only chooses shades inside night mode. Day gives the user's two saved colors from
     * SharedPref; night with true gives the cardview shadow end-to-start gradient; night with
     * false gives a flat shadow_color.
     */
    public GradientDrawable getGradientDrawableToolbar(Boolean isDarkMode) {

        GradientDrawable gd = new GradientDrawable();

        if (!isDarkMode()) {
            gd.setColors(new int[]{sharedPref.getFirstColor(), sharedPref.getSecondColor()});
        } else {
            if (isDarkMode)
                gd.setColors(new int[]{ContextCompat.getColor(context, R.color.cardview_shadow_end_color), ContextCompat.getColor(context, R.color.cardview_shadow_start_color)});
            else
                gd.setColors(new int[]{ContextCompat.getColor(context, R.color.shadow_color), ContextCompat.getColor(context, R.color.shadow_color)});
        }

        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setOrientation(GradientDrawable.Orientation.BL_TR);

        return gd;
    }

    /**
     * Moves the shared Constants.pos one step and wraps: with 5 radios, next from 4 goes to 0 and
     * previous from 0 goes to 4. On an empty list, next from 0 gives 1 and previous gives -1.
     */
    public void getPosition(Boolean next) {
        if (next) {
            if (Constants.pos == Constants.arrayList_radio.size() - 1) Constants.pos = 0;
            else Constants.pos = Constants.pos + 1;
        } else {
            if (Constants.pos == 0) Constants.pos = Constants.arrayList_radio.size() - 1;
            else Constants.pos = Constants.pos - 1;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Acts as a toggle: a logged-in user is logged out with a toast, and anyone else is sent to
     * LoginActivity tagged "from" = "app".
     */
    public void clickLogin() {
        if (sharedPref.isLogged()) {
            logout((Activity) context);
            showToast(context.getString(R.string.logout_success));
        } else {
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("from", "app");
            context.startActivity(i);
        }
    }

    public void logout(Activity activity) {
        // Blanks every stored login field, stores the login type "normal", then clears the logged
        // flag.
        sharedPref.setLoginDetails("", "", "", "", "", false, "", "normal");
        sharedPref.setIsLogged(false);

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so the login screen becomes the
        // only activity; the passed activity is also finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "");
        context.startActivity(intent);
        activity.finish();
    }

    public GradientDrawable getRoundDrawable(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.mutate();
        gd.setCornerRadius(10);
        return gd;
    }

    public void getVerifyDialog(String title, String msg) {
        // Not cancellable, so only the OK button closes it; an AlertDialog button dismisses the
        // dialog even though its listener is empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // No active network yields null, which counts as offline; a network that is present but
        // not connected also gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public GradientDrawable getRoundDrawableRadis(int color, int radis) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.mutate();
        gd.setCornerRadius(radis);
        return gd;
    }


    public boolean isDarkMode() {
        // Follows the system night configuration, not the stored dark-mode preference that
        // getDarkMode returns.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public void setStatusColor(Window window) {
        // Lets the layout draw under the status bar, which is made transparent so the content
        // shows through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Copies the image behind a content URI into the external cache under a timestamped ".jpg"
     * name and returns that path, or "" when it cannot be opened, decoded or written.
     */
    public String getTempUploadPath(Uri uri) {
        File imagesFolder = context.getExternalCacheDir().getAbsoluteFile();
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {

            String path = imagesFolder.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            boolean success = saveBitmapToFile(imagesFolder, BitmapFactory.decodeStream(inputStream), path);
            if (success) {
                return path;
            } else {
                return "";
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns false for a null bitmap, which is what decodeStream gives for unreadable data. It
     * creates the folder when absent, then writes the bitmap as PNG; Bitmap.compress ignores the
     * quality value for PNG.
     */
    private boolean saveBitmapToFile(File dir, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.i("Methods", "Can't create directory to save the image");
                return false;
            }
        }
        File file = new File(path);
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 18, ostream);
            ostream.flush();
            ostream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void forceRTLIfSupported(Window window) {
		// The layout is forced right-to-left only when the isRTL string resource is exactly
		// "true"; otherwise the direction is left as it was.
		if ((context.getResources().getString(R.string.isRTL)).equals("true")) {
			window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}


    /**
     * Formats a position as [h:]mm:ss, with the hour shown only when it is nonzero and never
     * padded: 3,725,000 ms gives "1:02:05", and 65,000 ms gives "01:05".
     */
    public static String milliSecondsToTimerDownload(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours != 0) {
            finalTimerString = finalTimerString + hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * Works in whole seconds: 30,500 of 120,000 ms gives 30/120*100 = 25. A total under one second
     * divides by zero in double arithmetic, so the result is 0 for NaN or Integer.MAX_VALUE for
     * infinity.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Turns a 0-100 seek bar value back into milliseconds, truncated to whole seconds: 25 of
     * 120,999 ms gives 25*120/100 = 30, so 30,000.
     */
    public static long getSeekFromPercentage(int progress, long totalDuration) {
        long currentDuration;
        int totalSeconds = (int) (totalDuration / 1000);
        currentDuration = ((long) progress * totalSeconds) / 100;
        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * Same layout as milliSecondsToTimerDownload, except the hour decision comes from the radio
     * player's duration. Five minutes into a 1 h 10 min stream therefore shows "0:05:00", keeping
     * the position and length labels in the same form.
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // the hour part is shown whenever the current stream is at least an hour long
        if ((int) (Constants.exoPlayer_Radio.getDuration() / (1000 * 60 * 60)) != 0) {
            finalTimerString = finalTimerString + hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }
        finalTimerString = finalTimerString + minutesString + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Runs only on API 33 and up, where notifications need a runtime grant. The dialog cannot be
     * cancelled, so its OK button, which starts the request through checkPerNotification and then
     * closes the dialog, is the only way out.
     */
    public void permissionDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_permission);

            MaterialButton button = dialog.findViewById(R.id.btn_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPerNotification();
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The window size is set after show, making the dialog wrap its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
