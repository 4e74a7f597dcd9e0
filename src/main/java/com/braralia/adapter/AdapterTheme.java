/*
 * Draws a grid of theme cells whose backgrounds come from Methods.getGradientDrawableRound. The
 * adapter sets no click listener on its rows.
 */
package com.braralia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braralia.androidradio.R;
import com.braralia.item.ItemTheme;
import com.braralia.utils.Methods;

import java.util.ArrayList;

/**
 * Theme grid: each cell shows the theme's two colours as a gradient.
 */
public class AdapterTheme extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ItemTheme> themes;
    /**
     * Built once in the constructor from the same context and reused for every bind instead of
     * once per row.
     */
    private Methods methods;

    public AdapterTheme(Context context, ArrayList<ItemTheme> themes) {
        this.context = context;
        this.themes = themes;
        methods = new Methods(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_theme, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new drawable is set on each bind, so a recycled cell never keeps the previous theme's
        // gradient.
        holder.itemView.setBackground(methods.getGradientDrawableRound(themes.get(position).getFirstColor(), themes.get(position).getSecondColor()));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
