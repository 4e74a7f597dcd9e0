/*
 * onEnd delivers the status strings and a list of ItemTheme values.
 */
package com.braralia.interfaces;

import com.braralia.item.ItemTheme;

import java.util.ArrayList;

public interface ThemeListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemTheme> arrayListTheme);
}
