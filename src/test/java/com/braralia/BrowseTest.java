package com.braralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.braralia.androidradio.BaseActivity;
import com.braralia.androidradio.R;
import com.braralia.androidradio.ThemeActivity;
import com.braralia.fragments.*;
import com.braralia.item.ItemLanguage;
import com.braralia.utils.AdManagerInterAdmob;
import com.braralia.utils.Constants;
import com.braralia.utils.SharedPref;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of the browse screens against the stub server: the city tab, the language tab
 * and its details, the on-demand grid, and the theme screen. The helpers build BaseActivity and
 * settle its network tasks, find a tab fragment, and poll until a condition holds. They also type
 * into the toolbar search and tap list rows with real touch events. AppTestBase resets the shared
 * Constants between tests, and restore() puts back the ad intervals and injected ad that some
 * tests change.
 */
public class BrowseTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, and settle() then runs the
     * queued server calls, so the returned screen already holds its data.
     */
    BaseActivity base() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        settle();
        return a;
    }

    <T> T tab(BaseActivity a, Class<T> c) {
        // The tab pages are child fragments of the first fragment in the activity's manager. The
        // first page of the requested class is returned, or null if there is none.
        for (Fragment g : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments())
            if (c.isInstance(g)) return c.cast(g);
        return null;
    }

    /**
     * Makes up to 200 passes of about 10 ms each, settling between them, so work on other threads
     * can finish. The final assert fails the test if the condition still does not hold.
     */
    void until(BooleanSupplier b) throws Exception {
        for (int i = 0; i < 200 && !b.getAsBoolean(); i++) {
            settle();
            Thread.sleep(10);
        }
        assertTrue(b.getAsBoolean());
    }

    /**
     * setQuery with submit=false fires only the text-change filter and not a search. The 50 ms
     * idle then runs any callbacks the filter posted with a delay.
     */
    void search(Activity a, String q, RecyclerView rv, int n) throws Exception {
        MenuItem m = ((Toolbar) a.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.item_search);
        m.expandActionView();
        ((SearchView) m.getActionView()).setQuery(q, false);
        until(() -> rv.getAdapter().getItemCount() == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Sends a real down/up pair 2 px inside the row's corner so RecyclerItemClickListener's
     * GestureDetector sees a single tap. performClick would not reach that listener. The row must
     * already be laid out, or findViewByPosition returns null.
     */
    void tap(RecyclerView rv, int pos) {
        View v = rv.getLayoutManager().findViewByPosition(pos);
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, v.getLeft() + 2, v.getTop() + 2, 0));
        settle();
    }

    /**
     * The station the last tap selected, read from the shared list at the shared position.
     */
    String station() {
        return Constants.arrayList_radio.get(Constants.pos).getRadioName();
    }

    @Test
    public void cityTabListsCitiesAndAChosenCitysStations() {
        FragmentCity c = tab(base(), FragmentCity.class);
        Spinner sp = c.getView().findViewById(R.id.sp_city);
        assertEquals(3, sp.getCount());
        sp.setSelection(1);
        settle();
        RecyclerView rv = c.getView().findViewById(R.id.rv_city_radio);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("2", server.lastRequest().get("city_id").getAsString());
    }

    @Test
    public void languageTapOpensStationsWithAdSlotsFilterAndTaps() throws Exception {
        Constants.isNativeAd = true;
        Constants.nativeAdShow = 4;
        BaseActivity a = base();
        ListView lv = tab(a, FragmentLanguage.class).getView().findViewById(R.id.lv_language);
        assertEquals(3, lv.getCount());
        lv.performItemClick(null, 0, 0);
        settle();
        assertEquals("1", Constants.itemLanguage.getId());
        assertEquals("English", a.getSupportActionBar().getTitle());
        Fragment d = a.getSupportFragmentManager().findFragmentByTag("English");
        RecyclerView rv = d.getView().findViewById(R.id.rv_language_details);
        GridLayoutManager g = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(13, rv.getAdapter().getItemCount());
        for (int i = 0; i < 13; i++)
            assertEquals(i == 4 || i == 9 ? 2 : 1, g.getSpanSizeLookup().getSpanSize(i));
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("Classic Hits", station());
        assertEquals(11, Constants.arrayList_radio.size());
        search(a, "JAZZ", rv, 2);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("City Jazz Radio", station());
        assertEquals(2, Constants.arrayList_radio.size());
        search(a, "", rv, 13);
        assertEquals(2, g.getSpanSizeLookup().getSpanSize(9));
    }

    @Test
    public void onDemandGridFiltersAndTapsOpenDetailsThroughInterCounting() throws Exception {
        Constants.isInterAd = true;
        Constants.interstitialAdType = "admob";
        Constants.interstitialAdShow = 2;
        int[] shows = {0};
        AdManagerInterAdmob.setAd(new InterstitialAd() {
            FullScreenContentCallback cb;
            public void setFullScreenContentCallback(FullScreenContentCallback c) { cb = c; }
            public void show(Activity x) { shows[0]++; cb.onAdDismissedFullScreenContent(); }
        });
        BaseActivity a = base();
        Toolbar tb = a.findViewById(R.id.toolbar_main);
        // The toolbar's ImageButton opens the popup menu, and its item is then fired through the
        // shadow listener.
        for (int i = 0; i < tb.getChildCount(); i++)
            if (tb.getChildAt(i) instanceof ImageButton) tb.getChildAt(i).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.nav_on_demand));
        settle();
        FragmentManager fm = a.getSupportFragmentManager();
        RecyclerView rv = fm.findFragmentByTag(a.getString(R.string.title_radio_cat)).getView().findViewById(R.id.rv_on_demand_cat);
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] want = {"News", "News", "Talk", "Talk"};
        // Taps 0 and 1 open "News" at row 1. Taps 2 and 3 filter by "ta" so that only "Talk"
        // remains, at row 0. The ad is counted as shown only by the second tap, even though every
        // tap counts towards adCount, which ends at 4.
        for (int t = 0; t < 4; t++) {
            if (t > 1) search(a, "ta", rv, 1);
            tap(rv, t < 2 ? 1 : 0);
            assertTrue(fm.findFragmentByTag(want[t]) instanceof FragmentOnDemandDetails);
            assertEquals(want[t], a.getSupportActionBar().getTitle());
            assertEquals(t < 1 ? 0 : 1, shows[0]);
            a.onBackPressed();
            settle();
        }
        assertEquals(4, Constants.adCount);
        // A filter with no match empties the grid, and clearing it restores all three categories.
        search(a, "zzz", rv, 0);
        search(a, "", rv, 3);
    }

    @Test
    public void languageDetailsEmptyOfflineRefusedMessagesAndRetry() throws Exception {
        BaseActivity a = base();
        Constants.itemLanguage = new ItemLanguage("9", "None");
        Fragment f = new FragmentLanguageDetails();
        a.getSupportFragmentManager().beginTransaction().add(R.id.coordinatorLayout, f).commitNow();
        settle();
        TextView empty = f.getView().findViewById(R.id.tv_empty);
        View retry = f.getView().findViewById(R.id.bt_empty);
        assertEquals("No stations found", empty.getText().toString());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        retry.performClick();
        assertEquals("Internet not connected", empty.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(ni);
        server.data().addProperty("package_name", "other.app");
        retry.performClick();
        settle();
        assertEquals("Unauthorized access", empty.getText().toString());
        server.data().addProperty("package_name", a.getPackageName());
        Constants.itemLanguage = new ItemLanguage("2", "Spanish");
        retry.performClick();
        settle();
        assertEquals(1, ((RecyclerView) f.getView().findViewById(R.id.rv_language_details)).getAdapter().getItemCount());
        assertEquals(View.GONE, f.getView().findViewById(R.id.lin_empty).getVisibility());
    }

    @Test
    public void themeTapSavesColoursAndRepaints() {
        ThemeActivity t = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView rv = t.findViewById(R.id.rv_theme);
        assertEquals(4, rv.getAdapter().getItemCount());
        tap(rv, 2);
        int[] c = {Color.parseColor("#FF512F"), Color.parseColor("#DD2476")};
        SharedPref p = new SharedPref(t);
        assertArrayEquals(c, new int[]{p.getFirstColor(), p.getSecondColor()});
        for (int id : new int[]{R.id.toolbar_theme, R.id.statusbar_views})
            assertArrayEquals(c, ((GradientDrawable) t.findViewById(id).getBackground()).getColors());
        assertTrue(Constants.isThemeChanged);
        tap(rv, 0);
        assertEquals(t.getColor(R.color.color_default_red), p.getFirstColor());
    }

    @Test
    public void themesRefusedShowDialogAndDefaultOfflineToast() throws Exception {
        server.data().addProperty("package_name", "other.app");
        ThemeActivity t = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        settle();
        assertEquals("Unauthorized access", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ((RecyclerView) t.findViewById(R.id.rv_theme)).getAdapter().getItemCount());
        shadowOf(t.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        t = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) t.findViewById(R.id.rv_theme)).getAdapter().getItemCount());
    }

    @After
    public void restore() {
        Constants.nativeAdShow = 6;
        Constants.interstitialAdShow = 5;
        AdManagerInterAdmob.setAd(null);
    }
}
