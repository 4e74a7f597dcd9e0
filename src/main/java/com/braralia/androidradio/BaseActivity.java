/*
 * Hosts the fragment stack and a player bar driven by shared static state in Constants: the
 * station list, the current index and one ExoPlayer kept across activity instances. Menu choices
 * and deep links push fragments with openFragment, which hides what is shown and names each
 * back-stack entry so the toolbar title can be rebuilt from it. Taps in lists reach clickPlay,
 * which replaces the station list and calls playRadio. Prev and next move Constants.pos through
 * Methods and play again.
 */
package com.braralia.androidradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braralia.asyncTasks.LoadRadioViewed;
import com.braralia.fragments.FragmentMain;
import com.braralia.fragments.FragmentOnDemandCat;
import com.braralia.fragments.FragmentOnDemandDetails;
import com.braralia.item.ItemOnDemandCat;
import com.braralia.item.ItemRadio;
import com.braralia.utils.Constants;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

/**
 * Main screen: the tabs of FragmentMain, a menu to the on-demand categories, the themes and
 * login/logout, and the player bar that plays Constants.arrayList_radio at Constants.pos.
 */
public class BaseActivity extends AppCompatActivity {

    Methods methods;
    SharedPref sharedPref;
    Toolbar toolbar;
    TextView playerName, playerDetails;
    Button playButton;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        methods = new Methods(this);
        sharedPref = new SharedPref(this);
        fm = getSupportFragmentManager();

        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setBackground(methods.getGradientDrawableToolbar(true));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(this::showMenu);

        // The player is created once with the application context and reused when the activity is
        // recreated, so playback outlives the screen.
        if (Constants.exoPlayer_Radio == null) {
            Constants.exoPlayer_Radio = new ExoPlayer.Builder(getApplicationContext()).build();
        }
        playerName = findViewById(R.id.tv_player_name);
        playerDetails = findViewById(R.id.tv_player_details);
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(v -> {
            // Play does not resume: it sets the current station's URL again through playRadio, so
            // the stream starts fresh.
            if (Constants.exoPlayer_Radio.getPlayWhenReady()) {
                Constants.exoPlayer_Radio.pause();
                playButton.setText(R.string.play);
            } else if (!Constants.arrayList_radio.isEmpty()) {
                playRadio();
            }
        });
        findViewById(R.id.btn_prev).setOnClickListener(v -> changeStation(false));
        findViewById(R.id.btn_next).setOnClickListener(v -> changeStation(true));
        // Restores the bar from Constants after a recreation; pos must still index
        // arrayList_radio.
        if (!Constants.arrayList_radio.isEmpty()) {
            changeText(Constants.arrayList_radio.get(Constants.pos));
            playButton.setText(Constants.exoPlayer_Radio.getPlayWhenReady() ? R.string.pause : R.string.play);
        }

        // On recreation the FragmentManager restores FragmentMain itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.frameContainer, new FragmentMain()).commitNow();
        }
        // The title comes from the top back-stack entry, so a restored stack keeps its screen
        // name.
        getSupportActionBar().setTitle(titleOf(fm.getBackStackEntryCount()));

        methods.initializeAds();
        if (!methods.getPerNotificationStatus()) {
            methods.permissionDialog();
        }
        openPush();
    }

    /**
     * Opens what a deep link named: a radio goes to the player, a category to its station list.
     */
    private void openPush() {
        // Captured before the request, so the callback compares against the id that was asked for.
        String rid = Constants.pushRID;
        if (Constants.pushType.equals("radio")) {
            new LoadRadioViewed(success -> {
                // The id check keeps a Constants.itemRadio left over from an earlier load from
                // being played.
                if (success.equals("1") && Constants.itemRadio != null && Constants.itemRadio.getId().equals(rid)) {
                    ArrayList<ItemRadio> list = new ArrayList<>();
                    list.add(Constants.itemRadio);
                    clickPlay(list, 0);
                }
            }, methods.getAPIRequest("get_single_radio", 0, "", rid, "", "", "", "", "", "", "", "", sharedPref.getUserId(), "", null)).execute();
        } else if (Constants.pushType.equals("catradio")) {
            FragmentOnDemandDetails fragment = new FragmentOnDemandDetails();
            Bundle args = new Bundle();
            args.putSerializable("item", new ItemOnDemandCat(rid, getString(R.string.title_category), "", ""));
            fragment.setArguments(args);
            openFragment(fragment, getString(R.string.title_category));
        }
        // Cleared after handling, so a later onCreate does not open the same link again.
        Constants.pushType = "";
    }

    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.inflate(R.menu.menu_nav);
        popup.getMenu().findItem(R.id.nav_login).setTitle(sharedPref.isLogged() ? R.string.logout : R.string.login);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_on_demand) {
                // The tag lookup keeps a second category screen from being stacked while one is
                // already there.
                if (fm.findFragmentByTag(getString(R.string.title_radio_cat)) == null) {
                    openFragment(new FragmentOnDemandCat(), getString(R.string.title_radio_cat));
                }
            } else if (id == R.id.nav_themes) {
                startActivity(new Intent(this, ThemeActivity.class));
            } else {
                // Every other menu item reaches this branch; the login entry's title was set above
                // to match sharedPref.isLogged.
                methods.clickLogin();
            }
            return true;
        });
        popup.show();
    }

    private void openFragment(Fragment fragment, String name) {
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding instead of replacing keeps the earlier fragments and their views, so back shows
        // them as they were.
        for (Fragment shown : fm.getFragments()) {
            if (!shown.isHidden()) ft.hide(shown);
        }
        ft.add(R.id.frameContainer, fragment, name);
        // The name doubles as the back-stack entry name, which titleOf reads to rebuild the title.
        ft.addToBackStack(name);
        ft.commitAllowingStateLoss();
        getSupportActionBar().setTitle(name);
    }

    @Override
    public void onBackPressed() {
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            fm.popBackStack();
            // popBackStack is asynchronous, so the count still includes the entry being popped.
            // For example, count 2 gives titleOf(1), the name of entry 0.
            getSupportActionBar().setTitle(titleOf(count - 1));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The title for a back stack of the given size: its last entry's name, or the app name.
     */
    private String titleOf(int entries) {
        // For example, 0 entries give the app name, and 3 entries give the name of entry 2.
        return entries > 0 ? fm.getBackStackEntryAt(entries - 1).getName() : getString(R.string.app_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before repainting so the theme change is applied once; appBarLayout is checked
        // because it may not be set.
        if (Constants.isThemeChanged) {
            Constants.isThemeChanged = false;
            toolbar.setBackground(methods.getGradientDrawableToolbar(true));
            if (FragmentMain.appBarLayout != null) {
                FragmentMain.appBarLayout.setBackground(methods.getGradientDrawableToolbar(true));
            }
        }
    }

    public void changeText(ItemRadio itemRadio) {
        playerName.setText(itemRadio.getRadioName());
        playerDetails.setText(itemRadio.getFrequency());
    }

    /**
     * Makes the given stations the player's list and plays the one at position.
     */
    public void clickPlay(ArrayList<ItemRadio> list, int position) {
        // Copying first keeps the call correct when list is Constants.arrayList_radio itself,
        // which clear would otherwise empty.
        ArrayList<ItemRadio> stations = new ArrayList<>(list);
        Constants.arrayList_radio.clear();
        Constants.arrayList_radio.addAll(stations);
        Constants.pos = position;
        playRadio();
    }

    private void changeStation(boolean next) {
        if (!Constants.arrayList_radio.isEmpty()) {
            // playRadio plays whatever index Constants.pos holds after getPosition.
            methods.getPosition(next);
            playRadio();
        }
    }

    private void playRadio() {
        ItemRadio itemRadio = Constants.arrayList_radio.get(Constants.pos);
        changeText(itemRadio);
        // setMediaItem replaces whatever the player held, so the previous station stops before the
        // new one is prepared.
        Constants.exoPlayer_Radio.setMediaItem(MediaItem.fromUri(itemRadio.getRadioUrl()));
        Constants.exoPlayer_Radio.prepare();
        Constants.exoPlayer_Radio.play();
        playButton.setText(R.string.pause);
    }
}
