/*
 * Adds a game's winnings to the signed-in user's score on the server: the points are tripled,
 * added to the sum of Constants.SCORE1 and Constants.SCORE2, and passed with the user's email and
 * screen id to DatabaseHelper.AddUpdateUserScore.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AddScoreHelper {

    public static void addGameScore(int points,Context context,int screen_id){

            int initialcoins = 0;
            // Example: points 10 gives calvalue 30, so initialcoins becomes SCORE1 + SCORE2 + 30.
            int calvalue = points * 3;
            initialcoins = Constants.SCORE1 + Constants.SCORE2;
            initialcoins = initialcoins + calvalue;
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // With nobody signed in, no request is made and the score is dropped silently.
            if (user != null) {
                // User is signed in
                String uid = user.getUid();
                String email = user.getEmail();
                DatabaseHelper.AddUpdateUserScore(context,email,initialcoins,screen_id);
            }
    }
}
