/*
 * Sends the library's user, referral, score and prediction updates to the backend as form-encoded
 * POSTs through one shared Volley queue. Each method builds a StringRequest whose getParams adds a
 * fresh apikey from GenerateApiKey, then queues it and returns at once. Responses and errors are
 * only logged, except in the referral call, which shows the server's message as a toast. No method
 * reports success or failure to its caller.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DatabaseHelper {

    /**
     * Created on first use and then reused by every request in the library, including
     * CurrentScore's score query.
     */
    private static RequestQueue requestQueue;

    /**
     * The one request queue, on the application context, that the library's requests share. It
     * has one network thread, so requests go out one at a time in the order they were added: a
     * coins query made after a score post answers with the post counted.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The disk cache lives in a "volley" folder under the app's cache directory. The final
            // argument sets one network thread.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")), new BasicNetwork(new HurlStack()), 1);
            // A queue built by hand does not send anything until it is started.
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Posts the user's profile with mode "adduser" to base_url + API_URL. The caller chooses the
     * base URL, unlike the score calls, which always use APP_MAIN_BASE_URL.
     */
    public static void AddUpdateUserInfo(Context context, String base_url, String user_id, String user_name, String user_email, String user_image, String user_android_id) {

        RequestQueue queue = getRequestQueue(context);
        String url = base_url + Constants.API_URL;
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Timber.tag("DEBUG").d(response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Timber.tag("DEBUG").d(error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", user_id);
                params.put("mode", "adduser");
                params.put("name", user_name);
                params.put("email", user_email);
                params.put("photo_url", user_image);
                params.put("android_id", user_android_id);
                // The host app's package name is sent so the server can tell which app the user
                // came from.
                params.put("package_name", context.getPackageName());
                params.put("apikey", GenerateApiKey.EncryptKeyMaker());


                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Posts the referral code with mode "add_refer_code" and shows whatever "message" the server
     * sends back.
     */
    public static void UpdateReferrerInfo(Context context, String base_url, String user_id, String refer_code ) {
        RequestQueue queue = getRequestQueue(context);
        String url = base_url + Constants.API_URL;
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String msg = jsonObject.getString("message");
                            // Volley delivers responses on the main thread, so the toast can be
                            // shown directly. If the reply has no "message", no toast appears, but
                            // the response is still logged.
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Timber.tag("DEBUG").d(response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Timber.tag("DEBUG").d(error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", user_id);
                params.put("mode", "add_refer_code");
                params.put("referred_by", refer_code);
                params.put("apikey", GenerateApiKey.EncryptKeyMaker());



                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Posts the score with the caller's email and screen id. The score is sent only inside the
     * encrypted token, never as plain text.
     */
    public static void AddUpdateUserScore(Context context, String emailid, int user_score,int screen_id) {
        // The time is taken once, when the request is built, so the encrypted token and the plain
        // "currenttime" field carry the same value.
        long currenttimeseconds =
                System.currentTimeMillis() / 1000L;
        RequestQueue queue = getRequestQueue(context);
        String url = Constants.APP_MAIN_BASE_URL + Constants.ADDSCORE;
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response

                        Timber.tag("Volley resp").i(response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Timber.tag("volley error").i(error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", emailid);

                // The token encrypts the score plus the timestamp. With score 150 and time 1000,
                // it carries 1150, and the server can subtract currenttime to get 150.
                params.put("user_score", GenerateApiKey.EncryptScoreValue(user_score,currenttimeseconds));
                params.put("updatetype", "user_score");
                params.put("screen_id", String.valueOf(screen_id));
                params.put("package_name", context.getPackageName());
                params.put("currenttime", String.valueOf(currenttimeseconds));
                params.put("apikey", GenerateApiKey.EncryptKeyMaker());

                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Posts a prediction with mode "userprediction" straight to WORLDCUP_BASE_URL, with no API
     * path added.
     */
    public static void AddUserPrediction(Context context,String uid,String gameid,int prediction) {
        RequestQueue queue = getRequestQueue(context);
        String url = Constants.WORLDCUP_BASE_URL;
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Timber.tag("DEBUG").d(response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Timber.tag("DEBUG").d(error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", uid);
                params.put("mode", "userprediction");
                params.put("gameid", gameid);
                params.put("prediction", String.valueOf(prediction));
                params.put("apikey", GenerateApiKey.EncryptKeyMaker());


                return params;
            }
        };
        queue.add(postRequest);
   }
}
