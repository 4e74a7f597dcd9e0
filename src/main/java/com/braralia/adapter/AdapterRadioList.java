/*
 * Binds station rows and starts playback on tap through BaseActivity.clickPlay. The static
 * createHolder and bind are shared with AdapterCityDetails, which passes its own displayed list,
 * so both screens use the same row layout and tap behaviour.
 */
package com.braralia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.androidradio.BaseActivity;
import com.braralia.androidradio.R;
import com.braralia.item.ItemRadio;

import java.util.ArrayList;

/**
 * Station list. A tap makes the list the player's and plays the station tapped.
 */
public class AdapterRadioList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ItemRadio> radios;

    public AdapterRadioList(Context context, ArrayList<ItemRadio> radios) {
        this.context = context;
        this.radios = radios;
    }

    static RecyclerView.ViewHolder createHolder(Context context, ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_radio, parent, false)) {
        };
    }

    // Null entries (ad slots) are left out of what the player gets, so the tapped station keeps
    // its place among the stations.
    static void bind(Context context, RecyclerView.ViewHolder holder, ArrayList<ItemRadio> list, ItemRadio item) {
        ((TextView) holder.itemView.findViewById(R.id.tv_radio_name)).setText(item.getRadioName());
        ((TextView) holder.itemView.findViewById(R.id.tv_radio_details)).setText(item.getFrequency() + " · " + item.getCityName() + " · " + item.getLanguageName());
        // The list is read when the row is tapped, not when it is bound, so it reflects later
        // in-place changes such as a filter. Example: list [A, null, B]; tapping B gives stations
        // [A, B] and index 1.
        holder.itemView.setOnClickListener(v -> {
            ArrayList<ItemRadio> stations = new ArrayList<>();
            for (ItemRadio radio : list) {
                if (radio != null) stations.add(radio);
            }
            ((BaseActivity) context).clickPlay(stations, stations.indexOf(item));
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes the adapter's own list, so a tap plays from the stations of this list.
        bind(context, holder, radios, radios.get(position));
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }
}
