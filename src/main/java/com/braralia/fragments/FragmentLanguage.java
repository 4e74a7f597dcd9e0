/*
 * Lists language names and opens a details fragment for the one tapped. When online, onCreateView
 * loads the languages and shows their names in list order, so a click position indexes languages.
 * openLanguage records the choice in the static Constants.itemLanguage and swaps the screen.
 */
package com.braralia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.braralia.androidradio.BaseActivity;
import com.braralia.androidradio.R;
import com.braralia.asyncTasks.LoadLanguage;
import com.braralia.interfaces.LanguageListener;
import com.braralia.item.ItemLanguage;
import com.braralia.utils.Constants;
import com.braralia.utils.Methods;

import java.util.ArrayList;

/**
 * The languages; a tap opens FragmentLanguageDetails for the language in Constants.itemLanguage.
 */
public class FragmentLanguage extends Fragment {

    private Methods methods;
    private ListView listView;
    private ArrayList<ItemLanguage> languages = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);
        methods = new Methods(getActivity());
        listView = rootView.findViewById(R.id.lv_language);
        // Until the load ends the list has no adapter, so no click can reach the empty languages
        // list.
        listView.setOnItemClickListener((parent, view, position, id) -> openLanguage(languages.get(position)));

        if (methods.isConnectingToInternet()) {
            new LoadLanguage(new LanguageListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemLanguage> arrayListLanguage) {
                    // A detached fragment, a failed load or verifyStatus "-1" leaves the list
                    // empty.
                    if (getActivity() != null && success.equals("1") && !verifyStatus.equals("-1")) {
                        languages = arrayListLanguage;
                        ArrayList<String> names = new ArrayList<>();
                        for (ItemLanguage language : languages) {
                            names.add(language.getName());
                        }
                        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                    }
                }
            }, methods.getAPIRequest("get_language", 0, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            methods.showToast(getString(R.string.err_internet_not_conn));
        }
        return rootView;
    }

    /**
     * Needs a parent fragment, because the transaction runs on the parent's fragment manager. It
     * hides the parent and adds the details fragment into coordinatorLayout, tagged with the
     * language name. The back-stack entry lets Back undo this and show the parent again. The
     * details fragment gets no arguments, so Constants.itemLanguage is set first.
     */
    private void openLanguage(ItemLanguage language) {
        Constants.itemLanguage = language;
        FragmentTransaction ft = getParentFragment().getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.hide(getParentFragment());
        ft.add(R.id.coordinatorLayout, new FragmentLanguageDetails(), language.getName());
        ft.addToBackStack(language.getName());
        // Does not throw if the activity state is already saved, but the change may then be lost
        // on restore.
        ft.commitAllowingStateLoss();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(language.getName());
    }
}
