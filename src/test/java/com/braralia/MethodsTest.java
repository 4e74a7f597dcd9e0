package com.braralia;

import static com.braralia.utils.Methods.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.applovin.mediation.ads.*;
import com.applovin.sdk.AppLovinSdk;
import com.braralia.androidradio.BaseActivity;
import com.braralia.utils.*;
import com.google.ads.consent.*;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.*;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.wortise.ads.WortiseSdk;
import com.wortise.ads.banner.BannerAd;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric tests of the Methods helpers: banner and interstitial ads for each network, SDK
 * start-up, number and time formatting, image paths, permissions and the verify dialog. open()
 * builds a BaseActivity and a Methods whose click callback records "position+type" strings in
 * clicks. The tests drive the shared Constants and check what Methods adds, loads, returns or
 * shows.
 */
public class MethodsTest extends AppTestBase {
    BaseActivity a;
    Methods m;
    List<String> clicks = new ArrayList<>();

    @Before
    public void open() {
        a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Each recorded click is the position joined to the type, so showInter(3, "admob") records
        // "3admob".
        m = new Methods(a, (p, t) -> clicks.add(p + t));
    }

    @Test
    public void bannerPerNetworkOnlyOnlineAndOn() {
        Constants.isBannerAd = true;
        Map<String, Class<?>> views = Map.of("admob", AdView.class, "facebook", AdView.class, "startapp", Banner.class,
                "applovins", MaxAdView.class, "wortise", BannerAd.class);
        for (String t : views.keySet()) for (ConsentStatus c : ConsentStatus.values()) {
            Constants.bannerAdType = t;
            ConsentInformation.getInstance(a).setConsentStatus(c);
            LinearLayout l = new LinearLayout(a);
            m.showBannerAd(l);
            View v = l.getChildAt(0);
            assertEquals(t, views.get(t), v.getClass());
            if (v instanceof AdView) for (Class<?> k : List.of(AdMobAdapter.class, FacebookMediationAdapter.class))
                assertEquals(c == ConsentStatus.NON_PERSONALIZED ? "1" : null, ((AdView) v).getLastRequest().getNetworkExtrasBundle(k).getString("npa"));
        }
        LinearLayout l = new LinearLayout(a);
        Constants.isBannerAd = false;
        m.showBannerAd(l);
        Constants.isBannerAd = true;
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        m.showBannerAd(l);
        assertEquals(0, l.getChildCount());
    }

    /**
     * The preloaded ads held by the AppLovin and Wortise managers. A change of object identity
     * between calls shows that an ad was shown and a new one loaded.
     */
    List<Object> inters() {
        return Arrays.asList(new AdManagerInterApplovin(a).getAd(), new AdManagerInterWortise(a).getAd());
    }

    @Test
    public void interClicksOncePerCallTriesEveryNth() {
        Constants.isInterAd = true;
        for (String t : List.of("admob", "facebook", "startapp", "applovins", "wortise")) {
            Constants.interstitialAdType = t;
            Constants.adCount = 0;
            for (int i = 1; i <= 10; i++) {
                List<Object> b = inters();
                m.showInter(i, t);
                assertEquals(List.of(i + t), clicks);
                clicks.clear();
                boolean tried = i % Constants.interstitialAdShow == 0;
                assertEquals(t + i, List.of(tried && t.equals("applovins"), tried && t.equals("wortise")),
                        List.of(b.get(0) != inters().get(0), b.get(1) != inters().get(1)));
            }
        }
        Constants.isInterAd = false;
        m.showInter(5, "x");
        assertEquals(List.of("5x"), clicks);
    }

    @Test
    public void initializeAdsStartsOnlyNetworksInUse() throws Exception {
        String[] n = {"admob", "startapp", "applovins", "wortise", "facebook"};
        for (int i = 0; i < 5; i++) {
            for (Object[] f : new Object[][]{{MobileAds.class, "initialized", false}, {StartAppSDK.class, "appId", null},
                    {WortiseSdk.class, "initialized", false}, {AppLovinSdk.getInstance(a), "initialized", false}}) {
                Field x = (f[0] instanceof Class ? (Class<?>) f[0] : f[0].getClass()).getDeclaredField((String) f[1]);
                x.setAccessible(true);
                x.set(f[0], f[2]);
            }
            String[] s = {"", "", ""};
            s[i % 3] = n[i];
            Constants.bannerAdType = s[0];
            Constants.interstitialAdType = s[1];
            Constants.nativeAdType = s[2];
            m.initializeAds();
            assertEquals(n[i], List.of(i % 4 == 0, i == 1, i == 2, i == 3), List.of(MobileAds.isInitialized(),
                    StartAppSDK.isInitialized(), AppLovinSdk.getInstance(a).isInitialized(), WortiseSdk.isInitialized()));
        }
    }

    @Test
    public void pureHelpers() {
        assertEquals("1.5k 1.2M 999 0", String.join(" ", format(1500), format(1234567), format(999), format(0)));
        assertEquals(List.of(3723000, 123000, 3723000, 123000), List.of(calculateTime("1.02.03"),
                calculateTime("02.03"), calculateTime("1:02:03"), calculateTime("02:03")));
        assertEquals(List.of(9000000L, 9000000L, 0L), List.of(m.convertToMili("2.30"), m.convertToMili("2:30"), m.convertToMili("x")));
        // the player's length is unknown yet: the hour part shows
        assertEquals("1:02:05 01:05 0:05:10", String.join(" ", milliSecondsToTimerDownload(3725000),
                milliSecondsToTimerDownload(65000), m.milliSecondsToTimer(310000)));
        assertEquals(49, getProgressPercentage(90500, 181000));
        assertEquals(90000, getSeekFromPercentage(50, 181500));
        String u = "x&size=300x300";
        assertEquals("x&size=200x200 x&size=300x150 x&size=200x200 " + u, String.join(" ", m.getImageThumbSize(u, "banner"),
                m.getImageThumbSize(u, "banner1"), m.getImageThumbSize(u, "banner2"), m.getImageThumbSize(u, "x")));
        Constants.arrayList_radio.addAll(Collections.nCopies(3, null));
        Constants.pos = 2;
        m.getPosition(true);
        assertEquals(0, Constants.pos);
        m.getPosition(false);
        m.getPosition(false);
        assertEquals(1, Constants.pos);
    }

    @Test
    public void imagePathsOfGivenImage() throws Exception {
        File f = new File(a.getCacheDir(), "pic.png"), dir = a.getExternalCacheDir();
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Uri u = Uri.fromFile(f);
        assertEquals(f.getPath(), m.getPathImage(u));
        assertTrue(dir.delete());
        String p = m.getTempUploadPath(u);
        assertTrue(p, p.startsWith(dir.getPath()) && new File(p).length() > 0);
        try (Writer w = new FileWriter(f)) {
            w.write("not an image");
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals("", m.getTempUploadPath(u));
        MatrixCursor[] rows = {new MatrixCursor(new String[]{"_data"})};
        ShadowContentResolver.registerProviderInternal("pics", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri q, String[] p, String s, String[] a, String o) { return rows[0]; }
            public String getType(Uri q) { return null; }
            public Uri insert(Uri q, ContentValues v) { return null; }
            public int delete(Uri q, String s, String[] a) { return 0; }
            public int update(Uri q, ContentValues v, String s, String[] a) { return 0; }
        });
        for (String column : new String[]{"_data", "other"}) {
            rows[0] = new MatrixCursor(new String[]{column});
            assertEquals("/pic", m.getPathImage(Uri.parse("content://pics/pic")));
            assertTrue(rows[0].isClosed());
        }
    }

    @Test
    public void permissionsAndVerifyDialogAndRtl() {
        String[] perms = {"android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS"};
        shadowOf(a.getApplication()).denyPermissions(perms);
        assertFalse(m.checkPer() || m.getPerNotificationStatus());
        assertFalse(m.checkPerNotification());
        assertEquals(103, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(perms);
        assertTrue(m.checkPer() && m.getPerNotificationStatus() && m.checkPerNotification());
        m.getVerifyDialog("T", "Msg");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Msg", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(d.isShowing());
        m.forceRTLIfSupported(a.getWindow());
        assertEquals(View.LAYOUT_DIRECTION_LTR, a.getWindow().getDecorView().getLayoutDirection());
    }
}
