/*
 * Id and name of a city: FragmentCity shows the name and sends the id.
 */
package com.braralia.item;

public class ItemCity {

    private String id, name;

    public ItemCity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
