/*
 * Sends one blocking POST through a shared OkHttp client and returns the body as text, turning any
 * failure into an empty string.
 */
package com.fenrivik.allnepalifmradionews.JSONParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request body to the API. Blocking, so the loaders call it from doInBackground.
 */
public class JSONParser {

    /**
     * One client for every call, so connections and threads are shared.
     */
    public static OkHttpClient client = new OkHttpClient();

    /**
     * Returns the response text, or "" when the server cannot be reached; the loaders' JSON parse
     * then fails and they report "0".
     */
    public static String okhttpPost(String url, RequestBody requestBody) {
        Request request = new Request.Builder().url(url).post(requestBody).build();
        // try-with-resources closes the response after the body is read, even when reading throws.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
