/*
 * LoadLanguage calls onStart before posting and onEnd with its outcome and languages.
 */
package com.braralia.interfaces;

import com.braralia.item.ItemLanguage;

import java.util.ArrayList;

public interface LanguageListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemLanguage> arrayListLanguage);
}
