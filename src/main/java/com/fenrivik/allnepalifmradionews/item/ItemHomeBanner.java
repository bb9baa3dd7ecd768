/*
 * Holds one home banner: id, title, image, description, a song count kept as a String, and the
 * banner's own list of ItemSong entries. All values come from the constructor; there are no
 * setters, though the fields are public.
 */
package com.fenrivik.allnepalifmradionews.item;

import java.util.ArrayList;

public class ItemHomeBanner {

    public String id;
    public String title;
    public String image;
    public String desc;
    public String totalSong;
    public ArrayList<ItemSong> songs;

    public ItemHomeBanner(String id, String title, String image, String desc, String totalSong, ArrayList<ItemSong> songs) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.desc = desc;
        this.totalSong = totalSong;
        this.songs = songs;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getTotalSong() {
        return totalSong;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change the banner.
     */
    public ArrayList<ItemSong> getArrayListSongs() {
        return songs;
    }
}
