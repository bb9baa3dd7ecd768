/*
 * Plain holder for one horoscope entry: an image string, a title and a description, filled through
 * setters by HoroscopeActivity and read by HoroscopeAdapter.
 */
package com.fenrivik.allnepalifmradionews.horoscope;

public class HoroscopeModel {
    public String img,ho_title,ho_desc;
    

    public String getHo_desc() {
        return ho_desc;
    }

    public String getHo_title() {
        return ho_title;
    }

    public String getImg() {
        return img;
    }

    public void setHo_desc(String ho_desc) {
        this.ho_desc = ho_desc;
    }

    public void setHo_title(String ho_title) {
        this.ho_title = ho_title;
    }


    public void setImg(String img) {
        this.img = img;
    }
}
