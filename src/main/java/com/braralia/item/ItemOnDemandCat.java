/*
 * Four strings for an on-demand category, built by LoadOnDemandCat.getOnDemandCat. It is
 * Serializable, so FragmentOnDemandDetails can read it back from its arguments under "item".
 * totalItems stays a string.
 */
package com.braralia.item;

import java.io.Serializable;

public class ItemOnDemandCat implements Serializable {

    private String id, name, image, totalItems;

    public ItemOnDemandCat(String id, String name, String image, String totalItems) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.totalItems = totalItems;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTotalItems() {
        return totalItems;
    }
}
