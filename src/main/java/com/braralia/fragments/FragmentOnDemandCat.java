/*
 * Lists on-demand categories in a searchable two-column grid and opens a detail fragment for the
 * tapped one. loadCategories fetches the list through LoadOnDemandCat. Its onEnd fills
 * displayedItems, with null ad slots, and allItems, then setAdapter attaches the adapter and
 * starts native ads. A tap goes to utils.showInter; utils is built with interAdListener, whose
 * onClick performs the fragment transaction. The retry button repeats loadCategories.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.adapter.AdapterOnDemandCat;
import com.braralia.androidradio.BaseActivity;
import com.braralia.androidradio.R;
import com.braralia.asyncTasks.LoadOnDemandCat;
import com.braralia.interfaces.InterAdListener;
import com.braralia.interfaces.OnDemandCatListener;
import com.braralia.item.ItemOnDemandCat;
import com.braralia.utils.Constants;
import com.braralia.utils.Methods;
import com.braralia.utils.RecyclerItemClickListener;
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

public class FragmentOnDemandCat extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private AdapterOnDemandCat adapter;
    private SearchView searchView;
    /**
     * displayedItems is the list the adapter receives, with null entries as ad slots. allItems has
     * each loaded list appended as returned.
     */
    private ArrayList<ItemOnDemandCat> displayedItems, allItems;
    private CircularProgressBar progressBar;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    SharedPref prefs;
    public AppCompatButton button_try;
    Methods utils;
    private String message;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_on_demand_cat, container, false);
        // Methods gets interAdListener here, so showInter can call back into this fragment's
        // onClick.
        utils = new Methods(getActivity(), interAdListener);
        prefs = new SharedPref(getActivity());
        displayedItems = new ArrayList<>();
        allItems = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.cpb_on_demand_cat);
        emptyLayout = rootView.findViewById(R.id.lin_empty);
        emptyText = rootView.findViewById(R.id.tv_empty);
        button_try = rootView.findViewById(R.id.bt_empty);
        ViewCompat.setBackgroundTintList(button_try, ColorStateList.valueOf(this.prefs.getFirstColor()));

        recyclerView = rootView.findViewById(R.id.rv_on_demand_cat);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header positions take both columns. This reads adapter at layout time, after
                // setAdapter has attached it.
                return adapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        loadCategories();
        button_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        // A tap does not open the category directly. It goes through utils.showInter with the
        // position and an empty id, and the navigation itself is in interAdListener.onClick.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                utils.showInter(position, "");
            }
        }));
        // Enables the options menu, so onCreateOptionsMenu adds the search box.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Offline, it only shows the connection error. Online, it requests "on_demand_cat" with no
     * filter values, and onStart clears the shown list before results arrive.
     */
    private void loadCategories() {
        if (utils.isConnectingToInternet()) {
            LoadOnDemandCat loadOnDemandCat = new LoadOnDemandCat(new OnDemandCatListener() {
                @Override
                public void onStart() {
                    displayedItems.clear();
                    emptyLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, final ArrayList<ItemOnDemandCat> arrayListOnDemandCat) {
                    // A detached fragment skips the result, as getString and the views need an
                    // attached activity.
                    if (getActivity() != null) {
                        // A success value of "1" with a refused verifyStatus shows the server's
                        // message. Any other success value shows the generic failure text.
                        if (success.equals("1")) {
                            // A verifyStatus of "-1" means the server refused the request. Its
                            // message is shown in a dialog and kept as the empty text.
                            if (!verifyStatus.equals("-1")) {
                                addItems(arrayListOnDemandCat);
                                allItems.addAll(arrayListOnDemandCat);
                                // This text is stored before setAdapter, so an empty category list
                                // still gets an explanation.
                                FragmentOnDemandCat.this.message = getString(R.string.title_nothing);
                                setAdapter();
                            } else {
                                FragmentOnDemandCat.this.message = message;
                                utils.getVerifyDialog(getString(R.string.info), message);
                                updateVisibility();
                            }
                        } else {
                            FragmentOnDemandCat.this.message = getString(R.string.success_0);
                            updateVisibility();
                        }
                        // Hidden after every handled result.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, utils.getAPIRequest("on_demand_cat", 0, "",
                    "", "", "", "", "", "", "", "", "",
                    "", "", null));

            loadOnDemandCat.execute();
        } else {
            message = getString(R.string.err_internet_not_conn);
            updateVisibility();
        }
    }

    @SuppressLint("MissingPermission")
    private void loadNativeAds() {
        if (Constants.isNativeAd) {
            // No ads below 10 shown entries. Null slots count toward that.
            if (displayedItems.size() >= 10) {
                switch (Constants.nativeAdType) {
                    case "admob":
                    case "facebook":
                        // The AdMob loader covers both "admob" and "facebook" through mediation.
                        // Exceptions thrown while adding an ad are caught and printed.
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
                        // Without PERSONALIZED consent, "npa" = "1" requests non-personalized ads
                        // from both adapters.
                        if (consentInformation.getConsentStatus() != ConsentStatus.PERSONALIZED) {
                            extras.putString("npa", "1");
                        }

                        // Up to 5 ads in one request, each delivered separately to the adapter.
                        adLoader.loadAds(new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .addNetworkExtrasBundle(FacebookMediationAdapter.class, extras)
                                .build(), 5);
                        break;
                    case "startapp":
                        // StartApp supplies 3 ads with images downloaded. They reach the adapter
                        // only if it still exists. A failed load is ignored.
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
                    // For these types nothing is loaded here. The adapter just turns its native ad
                    // flag on.
                    case "applovins":
                    case "wortise":
                        adapter.setNativeAds(true);
                        break;
                }
            }
        }
    }

    private InterAdListener interAdListener = new InterAdListener() {
        @Override
        public void onClick(int position, String id) {

            // The category is read from the adapter at the tapped position.
            ItemOnDemandCat item = adapter.getItem(position);

            FragmentManager fm = getFragmentManager();

            Fragment fragment = new FragmentOnDemandDetails();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            Bundle args = new Bundle();
            // The category is passed to the detail fragment as a Serializable under the key
            // "item".
            args.putSerializable("item", item);
            fragment.setArguments(args);

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // The list fragment, found by the title_radio_cat tag, is hidden rather than replaced,
            // so it keeps its state and reappears when the back stack pops.
            fragmentTransaction.hide(fm.findFragmentByTag(getString(R.string.title_radio_cat)));

            // The category name serves as both the fragment tag and the back-stack entry name.
            fragmentTransaction.add(R.id.frameContainer, fragment, item.getName());
            fragmentTransaction.addToBackStack(item.getName());
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the cost of it possibly not surviving a restore. The action bar title
            // then shows the category name.
            fragmentTransaction.commitAllowingStateLoss();

            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(item.getName());
        }
    };

    // null entries mark the slots where native ads are shown
    private void addItems(ArrayList<ItemOnDemandCat> items) {
        // Example with nativeAdShow = 3 and five categories: c0, c1, c2, null, c3, c4.
        // nativeAdShow is a divisor and must not be zero.
        if (Constants.isNativeAd) {
            if (items.size() > 0) {
                displayedItems.add(items.get(0));
            }
            // Starting at 1 keeps an ad slot out of the first position.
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

    /**
     * A non-empty list shows the grid. An empty one shows the empty layout with the current
     * message.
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

    /**
     * Unlike the language screen, only displayedItems goes to this adapter. Visibility is updated
     * before ads are requested.
     */
    public void setAdapter() {
        adapter = new AdapterOnDemandCat(getActivity(), displayedItems);
        recyclerView.setAdapter(adapter);
        updateVisibility();
        loadNativeAds();
    }

    @Override
    public void onDestroy() {
        // No adapter means no successful load, so there are no native ads to release.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears existing menu items first, so only this fragment's search item is shown.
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
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Filtering needs a non-empty list, which only exists after a successful load has set
            // the adapter, and an expanded search view.
            if (displayedItems.size() > 0) {
                if (!searchView.isIconified()) {
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                }
            }
            // Always reports the change as handled, even when nothing was filtered.
            return true;
        }
    };
}
