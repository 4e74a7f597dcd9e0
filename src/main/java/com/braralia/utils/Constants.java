package com.braralia.utils;

import com.braralia.item.ItemAbout;
import com.braralia.item.ItemLanguage;
import com.braralia.item.ItemRadio;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * App-wide state: the app details and ad settings that get_app_details fills, the player's list
 * and position, and the ids that a deep link hands to the main screen.
 */
public class Constants implements Serializable {

    public static ItemAbout itemAbout;
    public static String appVersion = "", appUpdateMsg = "", appUpdateURL = "";
    public static Boolean showUpdateDialog = false, appUpdateCancel = false;

    public static Boolean isBannerAd = false, isInterAd = false, isNativeAd = false;
    public static String bannerAdType = "", interstitialAdType = "", nativeAdType = "";
    public static String bannerAdID = "", interstitialAdID = "", nativeAdID = "", wortiseAppID = "";
    public static int interstitialAdShow = 5, nativeAdShow = 6, adCount = 0;

    public static ArrayList<ItemRadio> arrayList_radio = new ArrayList<>();
    public static int pos = 0;
    public static ExoPlayer exoPlayer_Radio;
    public static ItemRadio itemRadio;
    public static ItemLanguage itemLanguage;
    public static String search_text = "";
    public static Boolean isThemeChanged = false;

    public static String pushType = "", pushRID = "";
}
