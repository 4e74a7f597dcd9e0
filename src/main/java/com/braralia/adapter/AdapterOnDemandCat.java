/*
 * Shows on-demand categories with their item totals inside the AdapterNativeAds slot list. The
 * constructor derives the searchable list by stripping the null slots, so filtering never calls
 * getName on a slot. getItem reads the displayed list, so positions match what is shown after
 * filtering.
 */
package com.braralia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braralia.androidradio.R;
import com.braralia.item.ItemOnDemandCat;

import java.util.ArrayList;

/**
 * On-demand category grid with native-ad slots; the fragment handles taps through getItem.
 */
public class AdapterOnDemandCat extends AdapterNativeAds<ItemOnDemandCat> {

    public AdapterOnDemandCat(Context context, ArrayList<ItemOnDemandCat> displayedItems) {
        super(context, displayedItems, withoutSlots(displayedItems));
    }

    private static ArrayList<ItemOnDemandCat> withoutSlots(ArrayList<ItemOnDemandCat> items) {
        // Copies before removing, so the list given for display keeps its slots.
        ArrayList<ItemOnDemandCat> list = new ArrayList<>(items);
        list.removeIf(item -> item == null);
        return list;
    }

    /**
     * Returns null at a slot position; callers must check before use.
     */
    public ItemOnDemandCat getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    String getName(ItemOnDemandCat item) {
        return item.getName();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_on_demand_cat, parent, false)) {
        };
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, ItemOnDemandCat item) {
        ((TextView) holder.itemView.findViewById(R.id.tv_cat_name)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_cat_total)).setText("(" + item.getTotalItems() + ")");
    }
}
