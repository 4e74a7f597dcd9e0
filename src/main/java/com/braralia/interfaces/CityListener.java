/*
 * FragmentCity implements this; onEnd delivers the cities with success and verifyStatus.
 */
package com.braralia.interfaces;

import com.braralia.item.ItemCity;

import java.util.ArrayList;

public interface CityListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCity> arrayListCity);
}
