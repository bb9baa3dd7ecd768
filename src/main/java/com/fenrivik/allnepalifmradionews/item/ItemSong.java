/*
 * Holds one playable entry with every value as a string. Only the average rating and the user's
 * rating and message can change after construction. Being Serializable, an item can travel in an
 * Intent or Bundle extra.
 */
package com.fenrivik.allnepalifmradionews.item;

import java.io.Serializable;

/**
 * One station or on-demand song as the API and the database give it. The user's own rating and
 * message are not part of a list row; they stay "" until the rating dialog fetches them.
 */
public class ItemSong implements Serializable {

    public String id;
    public String cat_id;
    public String title;
    public String radio_id;
    /**
     * The stream or file address. MYRecord passes it through PlayService.streamUrl before opening
     * it.
     */
    public String url_fm;
    public String total_views;
    public String total_rate;
    /**
     * This is read and written through getAverageRating and setAverageRating, so that a new rating
     * can be shown without reloading the list.
     */
    public String rate_avg;
    public String duration;
    public String image;
    public String image_thumb;
    public String cid;
    public String category_name;
    public String category_image;
    /**
     * Empty rather than null, so callers can test isEmpty() before the rating dialog has filled
     * it.
     */
    public String userRating = "";
    public String userMessage = "";

    public ItemSong(String id, String cat_id, String title, String radio_id, String url_fm,
                    String total_views, String total_rate, String rate_avg, String duration,
                    String image, String image_thumb, String cid, String category_name,
                    String category_image) {
        this.id = id;
        this.cat_id = cat_id;
        this.title = title;
        this.radio_id = radio_id;
        this.url_fm = url_fm;
        this.total_views = total_views;
        this.total_rate = total_rate;
        this.rate_avg = rate_avg;
        this.duration = duration;
        this.image = image;
        this.image_thumb = image_thumb;
        this.cid = cid;
        this.category_name = category_name;
        this.category_image = category_image;
    }

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getRadio_id() {
        return radio_id;
    }

    public String getUrl_fm() {
        return url_fm;
    }

    public String getTotal_views() {
        return total_views;
    }

    /**
     * This getter reads total_rate, so the getter name differs from the field it returns.
     */
    public String getTotalRate() {
        return total_rate;
    }

    /**
     * This getter returns rate_avg, and setAverageRating below replaces it.
     */
    public String getAverageRating() {
        return rate_avg;
    }

    public void setAverageRating(String rate_avg) {
        this.rate_avg = rate_avg;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getUserRating() {
        return userRating;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
