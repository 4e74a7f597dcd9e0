/*
 * Station record of twelve strings and a favourite flag, set only in the constructor. It is
 * Serializable so it can be stored in a Bundle, and Constants keeps the current one and a list of
 * them.
 */
package com.braralia.item;

import java.io.Serializable;

public class ItemRadio implements Serializable {

    private String id, radioName, radioUrl, frequency, image, views, cityId, cityName, languageName, description, shareUrl, type;
    private boolean isFavourite;

    /**
     * Twelve String parameters come before the flag, so the compiler cannot catch two strings
     * passed in the wrong order.
     */
    public ItemRadio(String id, String radioName, String radioUrl, String frequency, String image, String views, String cityId, String cityName, String languageName, String description, String shareUrl, String type, boolean isFavourite) {
        this.id = id;
        this.radioName = radioName;
        this.radioUrl = radioUrl;
        this.frequency = frequency;
        this.image = image;
        this.views = views;
        this.cityId = cityId;
        this.cityName = cityName;
        this.languageName = languageName;
        this.description = description;
        this.shareUrl = shareUrl;
        this.type = type;
        this.isFavourite = isFavourite;
    }

    public String getId() {
        return id;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLanguageName() {
        return languageName;
    }
}
