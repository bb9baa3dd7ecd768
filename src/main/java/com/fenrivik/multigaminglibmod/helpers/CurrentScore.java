/*
 * Fetches the signed-in user's current score from the server and hands it to a
 * GetUserScoreCallBack. getUserScore posts the user's email and a fresh API key to
 * APP_MAIN_BASE_URL + QUERY_USER on the shared DatabaseHelper queue. It reads user_score from the
 * first element of the response's userinfo array. The callback runs only when that parse succeeds,
 * and never on a network error.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.fenrivik.multigaminglibmod.listeners.GetUserScoreCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CurrentScore {

    public void getUserScore(Context context, GetUserScoreCallBack userScoreCallBack){

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String emailid = null;
        if (user != null) {
            emailid = user.getEmail();
        }
        // The anonymous request subclass can capture only an effectively final variable, so the
        // email is copied here. It is null when nobody is signed in.
        String finalemail = emailid;
        RequestQueue queue = DatabaseHelper.getRequestQueue(context);
        String url = Constants.APP_MAIN_BASE_URL + Constants.QUERY_USER;
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response

                        Timber.tag("Volley resp USER SCORE").i(response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONArray get_users_data_array = jsonObject.getJSONArray("userinfo");
                            // Expects a body like {"userinfo":[{"user_score":"120",...}]}, which
                            // gives finalscore 120. An empty array or a missing field throws
                            // JSONException here.
                            String value = get_users_data_array.getJSONObject(0).getString("user_score");
                            int finalscore = Integer.parseInt(value);
                            Timber.tag("USER SCORECURRENT").d(String.valueOf(finalscore));
                            userScoreCallBack.userScore(finalscore);



                        } catch (JSONException e) {
                            // A malformed response is only printed; the callback is not called, so
                            // the caller gets no answer.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Timber.tag("volley error USER SCORE").i(error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", finalemail);
                // getParams runs when Volley sends the request, so the key's timestamp is the time
                // of sending, not of queuing.
                params.put("apikey", GenerateApiKey.EncryptKeyMaker());


                return params;
            }
        };
        queue.add(postRequest);
   }
}
