/*
 * Loads and lists stations for one request, with a progress bar while it runs and a label when
 * there is nothing to show. onCreateView builds methods and sharedPref, then calls getRequest for
 * the body, so a subclass changes only what is asked for. onEnd picks one of three outcomes:
 * failure, unverified access or the list.
 */
package com.braralia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.adapter.AdapterRadioList;
import com.braralia.androidradio.R;
import com.braralia.asyncTasks.LoadRadioList;
import com.braralia.interfaces.RadioListListener;
import com.braralia.item.ItemOnDemandCat;
import com.braralia.item.ItemRadio;
import com.braralia.utils.Methods;
import com.braralia.utils.SharedPref;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * The stations of the on-demand category in the argument "item".
 */
public class FragmentOnDemandDetails extends Fragment {

    /**
     * Package-private so FragmentSearch can build its own request with them. Both are set in
     * onCreateView before getRequest runs.
     */
    Methods methods;
    SharedPref sharedPref;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private CircularProgressBar progressBar;

    /**
     * Reads the ItemOnDemandCat stored under "item" in the arguments and asks for its stations.
     * The fragment must therefore be created with that argument.
     */
    RequestBody getRequest() {
        ItemOnDemandCat item = (ItemOnDemandCat) getArguments().getSerializable("item");
        return methods.getAPIRequest("get_on_demand_cat_id", 0, "", "", "", "", item.getId(), "", "", "", "", "", sharedPref.getUserId(), "", null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radio_list, container, false);
        methods = new Methods(getActivity());
        sharedPref = new SharedPref(getActivity());
        recyclerView = rootView.findViewById(R.id.rv_radio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyText = rootView.findViewById(R.id.tv_radio_list_empty);
        progressBar = rootView.findViewById(R.id.cpb_radio_list);

        if (methods.isConnectingToInternet()) {
            new LoadRadioList(new RadioListListener() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRadio> arrayListRadio) {
                    if (getActivity() != null) {
                        progressBar.setVisibility(View.GONE);
                        // A failed load shows the success_0 text. Unverified access shows the
                        // server message and the verify dialog. In both cases the list gets no
                        // adapter.
                        if (!success.equals("1")) {
                            emptyText.setText(getString(R.string.success_0));
                        } else if (verifyStatus.equals("-1")) {
                            emptyText.setText(message);
                            methods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                        } else {
                            recyclerView.setAdapter(new AdapterRadioList(getActivity(), arrayListRadio));
                            emptyText.setText(getString(R.string.title_nothing));
                            // The nothing label is visible only when the loaded list is empty.
                            emptyText.setVisibility(arrayListRadio.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }, getRequest()).execute();
        } else {
            // Offline, no request is made and the label shows the connection error.
            progressBar.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.err_internet_not_conn));
        }
        return rootView;
    }
}
