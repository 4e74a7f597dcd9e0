/*
 * Callback whose onEnd gets a success string, two station lists and an on-demand category list,
 * with no message.
 */
package com.braralia.interfaces;

import com.braralia.item.ItemOnDemandCat;
import com.braralia.item.ItemRadio;

import java.util.ArrayList;

public interface HomeListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemRadio> itemRadioMostView, ArrayList<ItemRadio> itemRadioHitView, ArrayList<ItemOnDemandCat> itemOnDemandCats);
}
