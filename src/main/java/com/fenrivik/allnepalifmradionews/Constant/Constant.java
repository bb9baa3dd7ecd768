/*
 * Holds public static web addresses of remote endpoints that other code reads; the fields are not
 * final, so any class can reassign them at runtime.
 */
package com.fenrivik.allnepalifmradionews.Constant;

import java.io.Serializable;

public class Constant implements Serializable {


    public static String privacy_policy = "https://privacy.example/policy/";
    public static String Saver_Url = "https://radio.example/apiserver/v2/";
    public static String horoscope_api = "https://horoscope.example/cache/horoscope.php";
    public static String Saver_Pics = "https://pics.example/model_api.php";

}
