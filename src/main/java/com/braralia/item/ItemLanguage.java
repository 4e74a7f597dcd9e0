/*
 * Id and name of a language, as LoadLanguage reads them from lang_id and language_name.
 */
package com.braralia.item;

public class ItemLanguage {

    private String id, name;

    public ItemLanguage(String id, String name) {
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
