/*
 * Holds one category's id, name, image addresses and station count, all as strings. The full-size
 * category_image has no getter and is read through the public field.
 */
package com.fenrivik.allnepalifmradionews.item;

import java.io.Serializable;

/**
 * One category of the cat_list answer, with the number of stations it holds.
 */
public class ItemCat implements Serializable {

    public String cid;
    public String category_name;
    public String category_image;
    public String category_image_thumb;
    /**
     * The count is kept as the string the server sent. Callers that need a number must parse it
     * themselves.
     */
    public String category_total;

    public ItemCat(String cid, String category_name, String category_image, String category_image_thumb, String category_total) {
        this.cid = cid;
        this.category_name = category_name;
        this.category_image = category_image;
        this.category_image_thumb = category_image_thumb;
        this.category_total = category_total;
    }

    public String getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image_thumb() {
        return category_image_thumb;
    }

    public String getCategory_total() {
        return category_total;
    }
}
