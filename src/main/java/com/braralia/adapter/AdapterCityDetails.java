/*
 * Fills a station grid through the AdapterNativeAds base. Filter names come from getRadioName, and
 * row creation and binding are shared with AdapterRadioList, so both lists look and act alike.
 */
package com.braralia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braralia.item.ItemRadio;

import java.util.ArrayList;

/**
 * Station grid with native-ad slots. A tap plays the stations shown, from the one tapped.
 */
public class AdapterCityDetails extends AdapterNativeAds<ItemRadio> {

    public AdapterCityDetails(Context context, ArrayList<ItemRadio> displayedItems, ArrayList<ItemRadio> allItems) {
        super(context, displayedItems, allItems);
    }

    @Override
    String getName(ItemRadio item) {
        return item.getRadioName();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return AdapterRadioList.createHolder(context, parent);
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, ItemRadio item) {
        // Passing displayedItems, not allItems, means a tap plays whatever the grid shows at that
        // moment, filtered or not.
        AdapterRadioList.bind(context, holder, displayedItems, item);
    }
}
