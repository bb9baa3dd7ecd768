/*
 * Gives every request the key and purchase code read from Setting when the instance is built, and
 * Base64-encodes a request's JSON.
 */
package com.fenrivik.allnepalifmradionews.SharedPref;

import android.util.Base64;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * The fields every API request starts with; Gson turns an instance into the request's JSON, to
 * which each caller adds its method and values.
 */
public class MY_API implements Serializable {

    public String apikey = Setting.apikey;
    public String purchase_code = Setting.purchase_code;

    /**
     * Encodes the string's UTF-8 bytes, and NO_WRAP keeps the result on one line with no line
     * breaks.
     */
    public static String toBase64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
