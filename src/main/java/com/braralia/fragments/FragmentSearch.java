/*
 * Reuses the station list screen but asks for a search on Constants.search_text, read when the
 * view is created.
 */
package com.braralia.fragments;

import com.braralia.utils.Constants;

import okhttp3.RequestBody;

/**
 * The stations whose names match Constants.search_text.
 */
public class FragmentSearch extends FragmentOnDemandDetails {

    @Override
    RequestBody getRequest() {
        return methods.getAPIRequest("get_search_radio", 0, "", "", Constants.search_text, "", "", "", "", "", "", "", sharedPref.getUserId(), "", null);
    }
}
