/*
 * Runs the home screen. The first time the fragment is visible, it fetches the latest radios and
 * then chains a second request for the home data, which fills a second radio list and an image
 * slider of on-demand categories. A progress bar covers the scroll view from the first request's
 * start until the chain ends or fails. The dataLoaded flag, checked and set both in onCreateView
 * and in setUserVisibleHint, lets this chain start at most once per instance. Search submits and
 * slider clicks hide the parent fragment and add a new one through the parent's fragment manager.
 */
package com.braralia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.braralia.adapter.AdapterRadioList;
import com.braralia.androidradio.BaseActivity;
import com.braralia.androidradio.R;
import com.braralia.asyncTasks.LoadHome;
import com.braralia.asyncTasks.LoadRadioList;
import com.braralia.interfaces.HomeListener;
import com.braralia.interfaces.RadioListListener;
import com.braralia.item.ItemOnDemandCat;
import com.braralia.item.ItemRadio;
import com.braralia.utils.Constants;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class FragmentHome extends Fragment implements BaseSliderView.OnSliderClickListener {

    private RecyclerView latestRecyclerView;
    private RecyclerView mostViewRecyclerView;
    private ArrayList<ItemRadio> radioList, mostViewRadioList;
    private ArrayList<ItemOnDemandCat> onDemandCategories;
    public AdapterRadioList adapterRadioList, adapterRadioList_mostview;
    private CircularProgressBar progressBar;
    private NestedScrollView scrollView;
    private SliderLayout sliderLayout;
    private Methods methods;
    /**
     * Both flags start false. visibleToUser keeps the last visibility hint, so that onCreateView
     * can start loading when the hint arrived before the view existed.
     */
    private Boolean dataLoaded = false, visibleToUser = false;

    // Load Latest Radio
    private void loadLatestRadio() {

        // When offline, the method shows only a toast, and neither request is made.
        if (methods.isConnectingToInternet()) {

            // The request names the "get_latest_radio" call and carries the stored user id, with
            // every other parameter empty.
            LoadRadioList loadRadioList = new LoadRadioList(new RadioListListener() {
                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        // The list is cleared before each load, so a repeated call replaces the
                        // rows instead of appending to them.
                        radioList.clear();
                        // The content stays hidden from here until loadHome finishes or this
                        // request fails.
                        progressBar.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRadio> arrayListRadio) {
                    // The call succeeds only on "1". Any other value, or a missing activity, falls
                    // through to the error branch below.
                    if (getActivity() != null && success.equals("1")) {
                        // A verify status of "-1" shows a dialog with the server's message and
                        // does not chain loadHome.
                        if (!verifyStatus.equals("-1")) {
                            radioList.addAll(arrayListRadio);
                            if (radioList.size() > 0) {
                                adapterRadioList = new AdapterRadioList(getActivity(), radioList);
                                latestRecyclerView.setAdapter(adapterRadioList);

                                // The shared player list is seeded only while it is empty. Later
                                // loads therefore never replace the player's queue, and its first
                                // entry is passed to changeText.
                                if (Constants.arrayList_radio.size() == 0) {
                                    // first item set for home radio player
                                    Constants.arrayList_radio.addAll(radioList);
                                    ((BaseActivity) getActivity()).changeText(Constants.arrayList_radio.get(0));
                                }
                            }

                            // loadHome is chained even when the latest list came back empty. In
                            // this path, loadHome is what hides the progress bar again.
                            loadHome();
                        } else {
                            methods.getVerifyDialog(getString(R.string.error), message);
                            // Only the progress bar is hidden here, so the scroll view stays gone
                            // behind the dialog.
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (getActivity() != null) {
                        methods.showToast(getString(R.string.err_something_wrong));
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            }, methods.getAPIRequest("get_latest_radio", 0, "", "", "", "", "", "", "", "", "", "",
                    new SharedPref(getActivity()).getUserId(), "", null));
            loadRadioList.execute();
        } else {
            methods.showToast(getString(R.string.err_internet_not_conn));
        }
    }

    // Go To Radio List Search
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            // Blank queries do nothing. Spaces are encoded before the text is stored in the shared
            // Constants.search_text, so "rock fm" becomes "rock%20fm".
            if (!query.trim().equals("") && getActivity() != null) {
                Constants.search_text = query.replace(" ", "%20");
                // getParentFragment() must be non-null, so this fragment has to be hosted inside a
                // parent fragment.
                FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                Fragment fragment = new FragmentSearch();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(getParentFragment());
                ft.add(R.id.coordinatorLayout, fragment, getString(R.string.title_search));
                // Adding to the back stack lets the back key pop the search fragment and show the
                // hidden parent again.
                ft.addToBackStack(getString(R.string.title_search));
                // Committing allowing state loss lets this run after the state is saved. The cost
                // is that the transaction can be dropped if the activity is restored.
                ft.commitAllowingStateLoss();

                ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_search));
            }

            // Returning true marks the submit as handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves text changes to the SearchView's default handling.
            return false;
        }
    };

    // Load Mostview Radio
    private void loadHome() {
        LoadHome loadHome = new LoadHome(new HomeListener() {
            @Override
            public void onStart() {
                if (getActivity() != null) {
                    mostViewRadioList.clear();
                }
            }

            @Override
            public void onEnd(String success, ArrayList<ItemRadio> itemRadioMostView, ArrayList<ItemRadio> itemRadioHitView, ArrayList<ItemOnDemandCat> itemOnDemandCats) {
                if (getActivity() != null) {
                    if (success.equals("1")) {
                        // The second list is filled from the hit-view list, and the most-view list
                        // passed in is not read.
                        mostViewRadioList.addAll(itemRadioHitView);
                        onDemandCategories.addAll(itemOnDemandCats);

                        // The slider is built only when the hit-view list is not empty. Categories
                        // that arrive with an empty list are stored but never shown.
                        if (itemRadioHitView.size() > 0) {
                            adapterRadioList_mostview = new AdapterRadioList(getActivity(), mostViewRadioList);
                            mostViewRecyclerView.setAdapter(adapterRadioList_mostview);

                            setupSlider();
                        }
                    } else {
                        methods.showToast(getString(R.string.err_something_wrong));
                    }

                    // The progress bar is hidden and the content shown on both success and
                    // failure, which ends the loading state started in loadLatestRadio.
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }

        }, methods.getAPIRequest("get_home_radio", 0, "", "", "", "",
                "", "", "", "", "", "", new SharedPref(getActivity()).getUserId(), "", null));
        loadHome.execute();
    }

    private void setupSlider() {

        // Each slide stores its own index under "pos", and onSliderClick reads it back to find its
        // category. For example, the third category gets pos 2.
        for (int i = 0; i < onDemandCategories.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .frequency("(" + onDemandCategories.get(i).getTotalItems() + ")")
                    .language("")
                    .name(onDemandCategories.get(i).getName())
                    .image(onDemandCategories.get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // The bundle has to be attached before getBundle() can take the index.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putInt("pos", i);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // The slider waits 5000 ms between automatic slide changes.
        sliderLayout.setDuration(5000);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first leaves only the inflated search item in the menu, dropping items that
        // other menus put there.
        menu.clear();
        inflater.inflate(R.menu.main_search_only, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search item shows in the bar if there is room and collapses its action view when
        // closed.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The helper and all three lists are rebuilt with each new view, so data from an earlier
        // view is discarded.
        methods = new Methods(getActivity());
        radioList = new ArrayList<>();
        mostViewRadioList = new ArrayList<>();
        onDemandCategories = new ArrayList<>();

        progressBar = view.findViewById(R.id.progressBar);
        scrollView = view.findViewById(R.id.scrollView);
        sliderLayout = view.findViewById(R.id.slider);

        latestRecyclerView = view.findViewById(R.id.recyclerView_latest);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        latestRecyclerView.setLayoutManager(llm);

        mostViewRecyclerView = view.findViewById(R.id.recyclerView_mostview);
        LinearLayoutManager llm_most = new LinearLayoutManager(getActivity());
        mostViewRecyclerView.setLayoutManager(llm_most);

        // Nested scrolling is turned off so the outer NestedScrollView scrolls both lists as one
        // page instead of each list scrolling by itself.
        latestRecyclerView.setNestedScrollingEnabled(false);
        mostViewRecyclerView.setNestedScrollingEnabled(false);

        // This covers a visibility hint that came before the view was created: setUserVisibleHint
        // only records the flag while the fragment is not added.
        if (visibleToUser) {
            if (!dataLoaded) {
                loadLatestRadio();
                dataLoaded = true;
            }
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        Fragment fragment = new FragmentOnDemandDetails();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        // The tapped category is passed whole, as a serializable, under the "item" argument key.
        bundle.putSerializable("item", onDemandCategories.get(slider.getBundle().getInt("pos")));
        fragment.setArguments(bundle);

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.hide(getParentFragment());
        // The category name is used as the fragment tag, the back stack entry name and the action
        // bar title.
        ft.add(R.id.coordinatorLayout, fragment, onDemandCategories.get(slider.getBundle().getInt("pos")).getName());
        ft.addToBackStack(onDemandCategories.get(slider.getBundle().getInt("pos")).getName());
        ft.commitAllowingStateLoss();

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(onDemandCategories.get(slider.getBundle().getInt("pos")).getName());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is stored before the isAdded check so that onCreateView can act on it later.
        visibleToUser = isVisibleToUser;

        // load latest radio if user view home first time
        if (visibleToUser && isAdded()) {
            if (!dataLoaded) {
                loadLatestRadio();
                dataLoaded = true;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

}
