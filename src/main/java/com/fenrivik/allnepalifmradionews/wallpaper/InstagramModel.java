/*
 * Holds one picture's image address and sender name as read from the pictures feed.
 */
package com.fenrivik.allnepalifmradionews.wallpaper;

/**
 * One picture of the pictures API: its address and who sent it.
 */
public class InstagramModel {
    public String imageurl, sender;

    public InstagramModel(String imageurl, String sender) {
        this.imageurl = imageurl;
        this.sender = sender;
    }
}
