/*
 * LoadOnDemandCat calls onStart before posting and onEnd with its status strings and categories.
 */
package com.braralia.interfaces;

import com.braralia.item.ItemOnDemandCat;

import java.util.ArrayList;

public interface OnDemandCatListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemOnDemandCat> arrayListOnDemandCat);
}
