/*
 * Lists color themes in a two-column grid and applies a tapped theme at once. A built-in default
 * pair is added first, and themes from get_themes are appended when online. Every outcome, whether
 * success, verify failure, server failure or offline, ends in setAdapter, so the default is always
 * listed. A tap stores the theme's two colors, sets Constants.isThemeChanged and repaints the
 * toolbar and status bar view. Fonts pass through ViewPump via the wrapped base context.
 */
package com.braralia.androidradio;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.adapter.AdapterTheme;
import com.braralia.asyncTasks.LoadTheme;
import com.braralia.interfaces.ThemeListener;
import com.braralia.item.ItemTheme;
import com.braralia.utils.Constants;
import com.braralia.utils.Methods;
import com.braralia.utils.RecyclerItemClickListener;
import com.braralia.utils.SharedPref;
import com.braralia.utils.StatusBarView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CardView cardView;
    LinearLayout adContainer;
    Methods methods;
    Toolbar toolbar;
    StatusBarView statusBarView;
    ArrayList<ItemTheme> themeItems;
    AdapterTheme themeAdapter;
    TextView emptyText;
    CircularProgressBar progressBar;
    SharedPref sharedPref;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapping must happen here, before any view is inflated, or inflation is not
        // intercepted.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);

        methods = new Methods(this);
        sharedPref = new SharedPref(this);

        statusBarView = findViewById(R.id.statusbar_views);
        toolbar = findViewById(R.id.toolbar_theme);
        toolbar.setTitle(getString(R.string.myThemes));
        toolbar.setBackground(methods.getGradientDrawableToolbar(true));
        methods.setStatusColor(getWindow());
        methods.forceRTLIfSupported(getWindow());

        // The status bar view gets the same gradient as the toolbar so the two read as one band.
        statusBarView.setBackground(methods.getGradientDrawableToolbar(true));
        setSupportActionBar(toolbar);
        // Non-null after setSupportActionBar. The up arrow it shows is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adContainer = findViewById(R.id.ad_view_container);
        methods.showBannerAd(adContainer);

        emptyText = findViewById(R.id.tv_theme_empty);
        progressBar = findViewById(R.id.progressbar_theme);
        cardView = findViewById(R.id.cv_theme);

        themeItems = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_theme);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The tap position indexes themeItems directly, which matches because the adapter is built
        // from that same list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ThemeActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Constants.isThemeChanged = true;
                sharedPref.setThemeColors(themeItems.get(position).getFirstColor(), themeItems.get(position).getSecondColor());
                // Both bars are rebuilt right after the colors are saved, so the new theme shows
                // without leaving the screen.
                toolbar.setBackground(methods.getGradientDrawableToolbar(true));
                statusBarView.setBackground(methods.getGradientDrawableToolbar(true));
            }
        }));

        // The default theme, with id "0", is inserted before loading, so server themes always
        // follow it at index 0.
        themeItems.add(new ItemTheme("0", ContextCompat.getColor(this, R.color.color_default_red), ContextCompat.getColor(this, R.color.color_theme_accent)));

        if (methods.isConnectingToInternet()) {
            new LoadTheme(new ThemeListener() {
                @Override
                public void onStart() {
                    // The grid is hidden while loading; setAdapter makes it visible again.
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemTheme> arrayListTheme) {
                    if (success.equals("1")) {
                        // A verify status of -1 shows the verify dialog but still lists the
                        // default theme. A failed request lists only the default. The progress bar
                        // is hidden after every branch.
                        if (!verifyStatus.equals("-1")) {
                            themeItems.addAll(arrayListTheme);
                            setAdapter();
                        } else {
                            methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            setAdapter();
                        }
                    } else {
                        setAdapter();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }, methods.getAPIRequest("get_themes", 0, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            // Offline, the progress bar is never shown, and only the default theme is listed.
            methods.showToast(getString(R.string.network_error));
            setAdapter();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new adapter is built on each call. Example: with only the default theme the size is 1, so
     * the grid shows and the empty text is hidden.
     */
    public void setAdapter() {
        themeAdapter = new AdapterTheme(this, themeItems);
        recyclerView.setAdapter(themeAdapter);
        if (themeItems.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
