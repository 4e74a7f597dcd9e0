package com.braralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.braralia.androidradio.*;
import com.braralia.fragments.*;
import com.braralia.utils.Constants;
import com.braralia.utils.SharedPref;
import com.google.android.material.tabs.TabLayout;
import com.startapp.sdk.adsbase.StartAppSDK;
import java.net.ServerSocket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of BaseActivity's main screen against the stub server. They cover the tabs and
 * home lists, the toolbar popup menu, the player controls, theme repainting on resume, error
 * reporting, search and the slider. start() builds a fresh activity and settles its network calls.
 * The controller is kept so tests can pause and resume it. menu() opens the overflow popup and
 * fires one item, and the tests then check fragments, back stack and title.
 */
public class MainScreenTest extends AppTestBase {
    ActivityController<BaseActivity> c;
    BaseActivity a;

    /**
     * The activity controller is kept in c so tests can drive pause/resume, and settle() finishes
     * the server calls made during start-up.
     */
    BaseActivity start() {
        c = Robolectric.buildActivity(BaseActivity.class).setup();
        a = c.get();
        settle();
        return a;
    }

    RecyclerView rv(int id) {
        return a.findViewById(id);
    }

    String title() {
        return a.getSupportActionBar().getTitle().toString();
    }

    /**
     * Clicking every toolbar child includes the overflow button, which shows the popup. The chosen
     * item is then fired through the shadow's listener.
     */
    void menu(int id) {
        Toolbar t = a.findViewById(R.id.toolbar_main);
        for (int i = 0; i < t.getChildCount(); i++) t.getChildAt(i).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        settle();
    }

    @Test
    public void startShowsTabsHomeAdsPermissionAndMenu() {
        StartAppSDK.init(null, null, false);
        Constants.bannerAdType = "startapp";
        start();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Language", tabs.getTabAt(2).getText());
        assertEquals(13, rv(R.id.recyclerView_latest).getAdapter().getItemCount());
        assertEquals(5, rv(R.id.recyclerView_mostview).getAdapter().getItemCount());
        ViewGroup slider = a.findViewById(R.id.slider);
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        assertEquals("Radio Paris", ((TextView) a.findViewById(R.id.tv_player_name)).getText());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(StartAppSDK.isInitialized());

        FragmentManager fm = a.getSupportFragmentManager();
        // Choosing On Demand twice leaves a single back stack entry, so a repeated choice does not
        // stack a second copy. Back then removes it and restores the home title.
        menu(R.id.nav_on_demand);
        menu(R.id.nav_on_demand);
        assertTrue(fm.findFragmentByTag("On Demand") instanceof FragmentOnDemandCat);
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("On Demand", title());
        a.onBackPressed();
        settle();
        assertNull(fm.findFragmentByTag("On Demand"));
        assertEquals("Online Radio", title());
        menu(R.id.nav_themes);
        assertEquals(ThemeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.nav_login);
        assertEquals("app", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void playerPlaysMovesWrapsAndTakesTappedList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        String[] uris = new String[5];
        int[] ids = {R.id.btn_play, R.id.btn_prev, R.id.btn_next, R.id.btn_next, R.id.btn_play};
        for (int i = 0; i < 5; i++) {
            a.findViewById(ids[i]).performClick();
            uris[i] = Constants.exoPlayer_Radio.getCurrentMediaItem().localConfiguration.uri.toString().replaceAll(".*/", "");
        }
        assertEquals("13.mp3 1.mp3 13.mp3 12.mp3 12.mp3", String.join(" ", uris));
        assertFalse(Constants.exoPlayer_Radio.getPlayWhenReady());
        assertEquals("Radio Latina", ((TextView) a.findViewById(R.id.tv_player_name)).getText());
        rv(R.id.recyclerView_mostview).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(5, Constants.arrayList_radio.size());
        assertEquals(2, Constants.pos);
        assertTrue(Constants.exoPlayer_Radio.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/5.mp3"));
        start();
        assertEquals(Constants.arrayList_radio.get(2).getRadioName(), ((TextView) a.findViewById(R.id.tv_player_name)).getText());
        assertEquals("Pause", ((TextView) a.findViewById(R.id.btn_play)).getText());
    }

    @Test
    public void themeChangeRepaintsToolbarAndTabsOnce() {
        start();
        new SharedPref(a).setThemeColors(0xFF112233, 0xFF445566);
        Constants.isThemeChanged = true;
        c.pause().resume();
        View tb = a.findViewById(R.id.toolbar_main);
        for (View v : new View[]{tb, FragmentMain.appBarLayout}) {
            assertEquals(0xFF445566, ((GradientDrawable) v.getBackground()).getColors()[1]);
        }
        assertFalse(Constants.isThemeChanged);
        new SharedPref(a).setThemeColors(0xFF000000, 0xFF000000);
        c.pause().resume();
        assertEquals(0xFF445566, ((GradientDrawable) tb.getBackground()).getColors()[1]);
    }

    @Test
    public void homeErrorsShowDialogOrToast() throws Exception {
        server.data().remove("categories");
        start();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView).getVisibility());

        server.data().addProperty("package_name", "other.app");
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Unauthorized access", ((TextView) d.findViewById(android.R.id.message)).getText());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        server.data().addProperty("package_name", a.getPackageName());
        // Port 0 picks a free port, and the socket closes at the end of the try, so requests to
        // that port find nothing listening.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("radio.api.base", "http://127.0.0.1:" + s.getLocalPort());
        }
        ShadowToast.reset();
        start();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView).getVisibility());

        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAndSliderOpenStationLists() throws Exception {
        start();
        Toolbar t = a.findViewById(R.id.toolbar_main);
        SearchView sv = (SearchView) t.getMenu().findItem(R.id.action_search).getActionView();
        sv.setQuery("  ", true);
        FragmentManager fm = a.getSupportFragmentManager();
        assertEquals(0, fm.getBackStackEntryCount());
        sv.setQuery("smooth jazz", true);
        settle();
        assertEquals("Search", title());
        assertEquals("smooth%20jazz", Constants.search_text);
        Fragment f = fm.findFragmentByTag("Search");
        assertEquals(1, ((RecyclerView) f.getView().findViewById(R.id.rv_radio_list)).getAdapter().getItemCount());
        a.onBackPressed();
        sv.setQuery("zzz", true);
        settle();
        TextView empty = fm.findFragmentByTag("Search").getView().findViewById(R.id.tv_radio_list_empty);
        assertEquals("No stations found", empty.getText());
        assertEquals(View.VISIBLE, empty.getVisibility());
        a.onBackPressed();
        settle();

        ViewPager slides = (ViewPager) ((ViewGroup) a.findViewById(R.id.slider)).getChildAt(0);
        slides.getChildAt(0).performClick();
        settle();
        assertEquals("Music", title());
        f = fm.findFragmentByTag("Music");
        assertTrue(f instanceof FragmentOnDemandDetails);
        assertEquals(9, ((RecyclerView) f.getView().findViewById(R.id.rv_radio_list)).getAdapter().getItemCount());
    }
}
