/*
 * Holds one album's id, name and two image addresses exactly as the server sends them. Every field
 * is a string.
 */
package com.fenrivik.allnepalifmradionews.item;

import java.io.Serializable;

/**
 * One on-demand album of the album_list answer.
 */
public class ItemAlbums implements Serializable {

    public String id;
    public String name;
    public String image;
    public String thumb;

    /**
     * Values are stored without checks, so a missing key must be handled by the caller that builds
     * the item.
     */
    public ItemAlbums(String id, String name, String image, String thumb) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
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

    public String getThumb() {
        return thumb;
    }
}
