/*
 * Holds one language's id, name, image and station count as strings. Only the name and count have
 * getters; id and language_image are read through the public fields.
 */
package com.fenrivik.allnepalifmradionews.item;

import java.io.Serializable;

/**
 * One language of the lan_list answer, with the number of stations in it.
 */
public class ItemLan implements Serializable {

    public String id;
    public String language_name;
    public String language_image;
    public String language_total;

    public ItemLan(String id, String language_name, String language_image, String language_total) {
        this.id = id;
        this.language_name = language_name;
        this.language_image = language_image;
        this.language_total = language_total;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public String getLanguage_total() {
        return language_total;
    }
}
