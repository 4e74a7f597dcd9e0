/*
 * FragmentCity and FragmentOnDemandDetails receive station lists through onEnd and check success.
 */
package com.braralia.interfaces;

import com.braralia.item.ItemRadio;

import java.util.ArrayList;

public interface RadioListListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRadio> arrayListRadio);
}
