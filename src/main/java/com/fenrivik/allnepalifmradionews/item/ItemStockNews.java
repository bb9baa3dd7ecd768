/*
 * Holds one stock news item: title, summary, publish date, image, full link and source, all set by
 * the constructor. Each field also has a getter and setter whose snake_case names differ from the
 * camelCase field; for example, getNews_title reads title and setFull_url writes fullUrl.
 */
package com.fenrivik.allnepalifmradionews.item;

public class ItemStockNews {

    public String title;
    public String summary;
    /**
     * Kept as a plain int; the class does no conversion or formatting of it, leaving that to
     * callers.
     */
    public int publishDate;
    public String newsImage;
    public String fullUrl;
    public String source;

    /**
     * Parameters are taken in field order and stored without checks, so null strings pass straight
     * through.
     */
    public ItemStockNews(String title, String summary, int publishDate, String newsImage, String fullUrl,
                         String source) {
        this.title = title;
        this.summary = summary;
        this.publishDate = publishDate;
        this.newsImage = newsImage;
        this.fullUrl = fullUrl;
        this.source = source;
    }

    public String getNews_title() {
        return this.title;
    }

    public void setNews_title(String news_title) {
        this.title = news_title;
    }

    public String getNews_summary() {
        return this.summary;
    }

    public void setNews_summary(String news_summary) {
        this.summary = news_summary;
    }

    public int getPublish_date() {
        return this.publishDate;
    }

    public void setPublish_date(int publish_date) {
        this.publishDate = publish_date;
    }

    public String getNews_image() {
        return this.newsImage;
    }

    public void setNews_image(String news_image) {
        this.newsImage = news_image;
    }

    public String getFull_url() {
        return this.fullUrl;
    }

    public void setFull_url(String full_url) {
        this.fullUrl = full_url;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
