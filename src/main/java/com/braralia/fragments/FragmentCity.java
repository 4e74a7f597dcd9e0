/*
 * Shows a spinner of cities and, below it, the stations of the selected city. When online,
 * onCreateView starts a city load. Its result replaces cities and fills the spinner with their
 * names in the same order, so a spinner position indexes cities directly. Each selection then
 * starts a new station load in loadRadios, whose result replaces the RecyclerView adapter.
 */
package com.braralia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.adapter.AdapterRadioList;
import com.braralia.androidradio.R;
import com.braralia.asyncTasks.LoadCity;
import com.braralia.asyncTasks.LoadRadioList;
import com.braralia.interfaces.CityListener;
import com.braralia.interfaces.RadioListListener;
import com.braralia.item.ItemCity;
import com.braralia.item.ItemRadio;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;

import java.util.ArrayList;

/**
 * The cities in a spinner; the stations of the city chosen are listed below it.
 */
public class FragmentCity extends Fragment {

    private Methods methods;
    private Spinner citySpinner;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is swapped for the loaded list. The spinner has no adapter until then, so
     * no selection can index it early.
     */
    private ArrayList<ItemCity> cities = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_city, container, false);
        methods = new Methods(getActivity());
        citySpinner = rootView.findViewById(R.id.sp_city);
        recyclerView = rootView.findViewById(R.id.rv_city_radio);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting an adapter makes the spinner select its first item and call this. The
                // first city's stations therefore load without a tap.
                loadRadios(cities.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (methods.isConnectingToInternet()) {
            new LoadCity(new CityListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCity> arrayListCity) {
                    // getActivity() is null once the fragment is detached, so a late result is
                    // dropped. A failed load or verifyStatus "-1" leaves the spinner empty.
                    if (getActivity() != null && success.equals("1") && !verifyStatus.equals("-1")) {
                        cities = arrayListCity;
                        ArrayList<String> names = new ArrayList<>();
                        for (ItemCity city : cities) {
                            names.add(city.getName());
                        }
                        citySpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                    }
                }
            }, methods.getAPIRequest("get_city", 0, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            // Offline, only a toast is shown and no city request is made.
            methods.showToast(getString(R.string.err_internet_not_conn));
        }
        return rootView;
    }

    /**
     * Each call runs its own task. On success the list shows arrayListRadio; on failure the
     * previous adapter stays. Unlike the city load, verifyStatus is not checked here.
     */
    private void loadRadios(ItemCity city) {
        new LoadRadioList(new RadioListListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRadio> arrayListRadio) {
                if (getActivity() != null && success.equals("1")) {
                    recyclerView.setAdapter(new AdapterRadioList(getActivity(), arrayListRadio));
                }
            }
        }, methods.getAPIRequest("get_radio_by_city_id", 0, "", "", "", "", city.getId(), "", "", "", "", "", new SharedPref(getActivity()).getUserId(), "", null)).execute();
    }
}
