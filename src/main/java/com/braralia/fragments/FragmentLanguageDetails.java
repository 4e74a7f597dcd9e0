/*
 * Shows the radio stations for the language held in Constants.itemLanguage as a searchable
 * two-column grid. onCreateView builds the views and calls loadRadioList, which the retry button
 * also calls. The request listener's onStart clears the shown list and shows the progress bar. Its
 * onEnd either fills the lists through addItems and then calls setAdapter, or stores a message for
 * updateVisibility to show. Once an adapter exists, the search box filters it and loadNativeAds
 * feeds it ads according to Constants.nativeAdType.
 */
package com.braralia.fragments;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.adapter.AdapterCityDetails;
import com.braralia.androidradio.R;
import com.braralia.asyncTasks.LoadRadioList;
import com.braralia.interfaces.RadioListListener;
import com.braralia.item.ItemRadio;
import com.braralia.utils.Constants;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FragmentLanguageDetails extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * displayedItems is what the grid shows, with null entries as ad slots. allItems gets each
     * loaded list appended exactly as returned. Both are handed to the adapter.
     */
    private ArrayList<ItemRadio> displayedItems, allItems;
    private AdapterCityDetails adapter;
    public AppCompatButton button_try;
    private CircularProgressBar progressBar;
    SharedPref prefs;
    private SearchView searchView;
    private Methods utils;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    /**
     * Text for the empty layout. It is set before every updateVisibility call, so the empty view
     * explains why nothing is shown.
     */
    private String message;

    // null entries mark the slots where native ads are shown
    private void addItems(ArrayList<ItemRadio> items) {
        // Example with nativeAdShow = 4 and six items: i0, i1, i2, i3, null, i4, i5. An empty list
        // adds nothing.
        if (Constants.isNativeAd) {
            if (items.size() > 0) {
                displayedItems.add(items.get(0));
            }
            // Item 0 is added before the loop, so index 0, which divides by any count, never gets
            // an ad slot in front of it. nativeAdShow is used as a divisor here, so it must not be
            // zero.
            for (int index = 1; index < items.size(); index++) {
                if (index % Constants.nativeAdShow == 0) {
                    displayedItems.add(null);
                }
                displayedItems.add(items.get(index));
            }
        } else {
            displayedItems.addAll(items);
        }
    }

    @SuppressLint("MissingPermission")
    private void loadNativeAds() {
        if (Constants.isNativeAd) {
            // Ads are requested only when the shown list has at least 10 entries, and null ad
            // slots count toward that.
            if (displayedItems.size() >= 10) {
                switch (Constants.nativeAdType) {
                    case "admob":
                    case "facebook":
                        // One AdMob loader serves both "admob" and "facebook", with Facebook
                        // reached through the mediation adapter's extras. An exception thrown
                        // while handing an ad to the adapter is caught and printed, so it does not
                        // leave the load callback.
                        AdLoader adLoader = new AdLoader.Builder(getActivity(), Constants.nativeAdID)
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(@NotNull NativeAd nativeAd) {
                                        try {
                                            adapter.addAds(nativeAd);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).build();
                        Bundle extras = new Bundle();
                        ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
                        // Unless consent is PERSONALIZED, "npa" = "1" asks for non-personalized
                        // ads. The same bundle goes to both network adapters.
                        if (consentInformation.getConsentStatus() != ConsentStatus.PERSONALIZED) {
                            extras.putString("npa", "1");
                        }

                        // Asks for up to 5 ads in one request. Each one arrives separately in
                        // onNativeAdLoaded.
                        adLoader.loadAds(new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .addNetworkExtrasBundle(FacebookMediationAdapter.class, extras)
                                .build(), 5);
                        break;
                    case "startapp":
                        // StartApp is asked for 3 ads, with their images downloaded automatically.
                        // The whole batch goes to the adapter on receipt, if an adapter exists. A
                        // failed load is ignored and leaves the grid without ads.
                        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getActivity());
                        startAppNativeAd.loadAd(new NativeAdPreferences()
                                        .setAdsNumber(3)
                                        .setAutoBitmapDownload(true)
                                        .setPrimaryImageSize(2),
                                new AdEventListener() {
                                    @Override
                                    public void onReceiveAd(Ad ad) {
                                        if (adapter != null) {
                                            adapter.addNativeAds(startAppNativeAd.getNativeAds());
                                        }
                                    }

                                    @Override
                                    public void onFailedToReceiveAd(Ad ad) {
                                    }
                                });
                        break;
                    // For these two types no ad is fetched here. The adapter is only told to show
                    // native ads.
                    case "applovins":
                    case "wortise":
                        adapter.setNativeAds(true);
                        break;
                }
            }
        }
    }

    /**
     * With no connection, no request is made: the empty layout shows the connection error.
     * Otherwise it requests "get_radio_by_lang_id" with the current language id and the stored
     * user id.
     */
    private void loadRadioList() {
        if (utils.isConnectingToInternet()) {
            LoadRadioList loadRadioList = new LoadRadioList(new RadioListListener() {
                @Override
                public void onStart() {
                    displayedItems.clear();
                    emptyLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, final ArrayList<ItemRadio> arrayListRadio) {
                    // If the fragment was detached while the request ran, all UI work is skipped,
                    // since getString needs an attached context.
                    if (getActivity() != null) {
                        // Any success value other than "1" shows the generic failure text and
                        // leaves the list empty.
                        if (success.equals("1")) {
                            // A verifyStatus of "-1" means the server refused the request. Its
                            // message is shown in a dialog and kept as the empty text.
                            if (!verifyStatus.equals("-1")) {
                                addItems(arrayListRadio);
                                allItems.addAll(arrayListRadio);
                                // Set before setAdapter, so an empty but successful result shows
                                // this text through updateVisibility.
                                FragmentLanguageDetails.this.message = getString(R.string.title_nothing);
                                setAdapter();
                            } else {
                                FragmentLanguageDetails.this.message = message;
                                utils.getVerifyDialog(getString(R.string.info), message);
                                updateVisibility();
                            }
                        } else {
                            FragmentLanguageDetails.this.message = getString(R.string.success_0);
                            updateVisibility();
                        }
                        // Hidden on every path that got here. On the refused and failure paths
                        // updateVisibility has already hidden it.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, utils.getAPIRequest("get_radio_by_lang_id", 0, "",
                    "", "", "", Constants.itemLanguage.getId(), "", "", "",
                    "", "", prefs.getUserId(), "", null));
            loadRadioList.execute();

        } else {
            message = getString(R.string.err_internet_not_conn);
            updateVisibility();
        }
    }

    /**
     * Chooses grid or empty view only by the size of displayedItems. The empty text is refreshed
     * only when the empty view is shown.
     */
    private void updateVisibility() {
        progressBar.setVisibility(View.GONE);
        if (displayedItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyText.setText(message);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language_details, container, false);

        utils = new Methods(getActivity());
        prefs = new SharedPref(getActivity());

        emptyLayout = rootView.findViewById(R.id.lin_empty);
        emptyText = rootView.findViewById(R.id.tv_empty);

        button_try = rootView.findViewById(R.id.bt_empty);
        // The retry button is tinted with the first theme color from SharedPref.
        ViewCompat.setBackgroundTintList(button_try, ColorStateList.valueOf(this.prefs.getFirstColor()));

        progressBar = rootView.findViewById(R.id.cpb_language_details);

        displayedItems = new ArrayList<>();
        allItems = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.rv_language_details);
        recyclerView.setHasFixedSize(true);
        // Two columns, where header positions span the full width and other cells take one. The
        // lookup reads adapter at layout time, so it depends on setAdapter having run first.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // Loading starts as soon as the view is built. The retry button below runs the same method
        // again.
        loadRadioList();

        button_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRadioList();
            }
        });
        // Without this, onCreateOptionsMenu and the search box would not be set up.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * A new adapter is built after each successful load. Visibility is updated before native ads
     * are requested, since the ad callbacks need the adapter to exist.
     */
    private void setAdapter() {
        adapter = new AdapterCityDetails(getActivity(), displayedItems, allItems);
        recyclerView.setAdapter(adapter);
        updateVisibility();
        loadNativeAds();
    }

    @Override
    public void onDestroy() {
        // adapter stays null if no load has succeeded, so there are no ads to release.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears any items already in the menu before the search menu is inflated, so only this
        // fragment's search item remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem menuSearch = menu.findItem(R.id.item_search);
        MenuItemCompat.setShowAsAction(menuSearch, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.item_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling. Filtering
            // happens on each text change instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Filters only once an adapter exists and the search view is expanded. Before the
            // first successful load, typing does nothing.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(newText);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };
}
