/*
 * Holds one portal's display name, logo address and page address, which the adapter shows and
 * passes on in Intent extras.
 */
package com.fenrivik.allnepalifmradionews.nepalinewsportals;

/**
 * One news portal: its name, logo and the address of its front page.
 */
public class NewsPortalModel {
    public String newsportal, imageurl, fullurl;

    public NewsPortalModel(String newsportal, String imageurl, String fullurl) {
        this.newsportal = newsportal;
        this.imageurl = imageurl;
        this.fullurl = fullurl;
    }
}
