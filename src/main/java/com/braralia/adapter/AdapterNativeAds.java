/*
 * Keeps a list in which null entries stand for ad slots, turning each slot into an ad row and
 * every other entry into a row made by the subclass. Ads arrive through addAds or addNativeAds and
 * are handed to slots by slot number, and each arrival rebinds every row. The Filter swaps
 * displayedItems in place: a non-empty text scans allItems by getName, and an empty one restores
 * the list given to the constructor. Subclasses supply getName, onCreateItemHolder and onBindItem.
 */
package com.braralia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.androidradio.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list whose null entries are native-ad slots. The slots show the ads that arrive, in turn; a
 * slot with no ad to show takes no room unless the native-ad mode of the network is on. Filtering
 * by name shows the matching items without slots; an empty text brings the slots back.
 */
public abstract class AdapterNativeAds<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int VIEW_ITEM = 0, VIEW_AD = 1;

    protected Context context;
    protected ArrayList<T> displayedItems;
    /**
     * allItems is what a text filter searches. itemsWithSlots is a copy of the first displayed
     * list, kept so an empty filter can put the slots back in their places.
     */
    private ArrayList<T> allItems, itemsWithSlots;
    private ArrayList<NativeAd> admobAds = new ArrayList<>();
    private ArrayList<NativeAdDetails> startAppAds = new ArrayList<>();
    private boolean isNativeAd = false;

    AdapterNativeAds(Context context, ArrayList<T> displayedItems, ArrayList<T> allItems) {
        this.context = context;
        // Copied so the filter can clear and refill displayedItems without touching the caller's
        // list.
        this.displayedItems = new ArrayList<>(displayedItems);
        this.allItems = allItems;
        itemsWithSlots = new ArrayList<>(displayedItems);
    }

    abstract String getName(T item);

    abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    abstract void onBindItem(RecyclerView.ViewHolder holder, T item);

    /**
     * True for an ad slot, that is a null entry; position must lie within the displayed list.
     */
    public boolean isHeader(int position) {
        return displayedItems.get(position) == null;
    }

    public void addAds(NativeAd nativeAd) {
        admobAds.add(nativeAd);
        notifyDataSetChanged();
    }

    public void addNativeAds(ArrayList<NativeAdDetails> nativeAds) {
        startAppAds.addAll(nativeAds);
        notifyDataSetChanged();
    }

    public void setNativeAds(boolean isNativeAd) {
        this.isNativeAd = isNativeAd;
        notifyDataSetChanged();
    }

    public void destroyNativeAds() {
        for (NativeAd nativeAd : admobAds) {
            nativeAd.destroy();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_AD : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_AD) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_native_ad, parent, false)) {
            };
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            // The slot number is the count of null entries before this position. For example,
            // nulls at 2 and 5 make position 5 slot 1; with three gms ads it shows ad 1, and with
            // one ad every slot repeats ad 0.
            int slot = 0;
            for (int i = 0; i < position; i++) {
                if (displayedItems.get(i) == null) slot++;
            }
            // headline stays null when neither list holds an ad, which clears the row's text.
            String headline = null;
            // gms ads take precedence: StartApp ads are used only while no gms ad has arrived.
            if (!admobAds.isEmpty()) {
                headline = admobAds.get(slot % admobAds.size()).getHeadline();
            } else if (!startAppAds.isEmpty()) {
                headline = startAppAds.get(slot % startAppAds.size()).getTitle();
            }
            ((TextView) holder.itemView).setText(headline);
            holder.itemView.setVisibility(headline != null || isNativeAd ? View.VISIBLE : View.GONE);
        } else {
            onBindItem(holder, displayedItems.get(position));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased with the default locale, so matching ignores case.
                // trim makes a text of blanks count as empty.
                String text = constraint.toString().toLowerCase(Locale.getDefault()).trim();
                ArrayList<T> filtered = new ArrayList<>();
                if (text.isEmpty()) {
                    // The empty text is the only way back to a list with slots, since the name
                    // search never adds a null.
                    filtered.addAll(itemsWithSlots);
                } else {
                    for (T item : allItems) {
                        if (getName(item).toLowerCase(Locale.getDefault()).contains(text)) {
                            filtered.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread. Clearing and refilling the same list object keeps other
                // holders of displayedItems in step, such as the tap handler from
                // AdapterRadioList.bind.
                displayedItems.clear();
                displayedItems.addAll((ArrayList<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
