/*
 * Runs the games hub screen. It shows the signed-in user's profile, opens a game screen when a
 * card is tapped, preloads a rewarded ad and keeps the score label at the top up to date. onCreate
 * reads the current Firebase user. If there is one, it fills the header, posts the user record
 * once an ID-token refresh succeeds and wires the leaderboard button; otherwise it opens
 * FirebaseUIActivity. Opening the leaderboard sheet first rebinds several text-view fields to the
 * sheet's views and only then asks the server for rank, the weekly leaderboard and last week's
 * winner, and the response handler relies on that order. onResume refreshes the top score whenever
 * the screen comes back to the front, for example after a game closes.
 */
package com.fenrivik.multigaminglibmod.games;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NavUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.games.chickenbones.ChickenBonesActivity;
import com.fenrivik.multigaminglibmod.games.slotmachine.SlotMachineActivity;
import com.fenrivik.multigaminglibmod.helpers.AdsHelper;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.CurrentScore;
import com.fenrivik.multigaminglibmod.helpers.DatabaseHelper;
import com.fenrivik.multigaminglibmod.helpers.GenerateApiKey;
import com.fenrivik.multigaminglibmod.helpers.PopUpHelper;
import com.fenrivik.multigaminglibmod.listeners.GetUserScoreCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.aviran.cookiebar2.CookieBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Many view fields are shared between onCreate, displayBottomSheet and the network callback.
 * rankinfo, leaderboard_title, leaderboard_text, head_stat_title and the last-week views stay null
 * until the leaderboard sheet has been opened at least once.
 */
public class MultiGameMainActivity extends AppCompatActivity {


    ImageView edit_mobilenumber, imageView;

    TextView txtUsername, txtEmail;


    /**
     * Holds the last quiz id reported by the server's userinfo object; it is written only by the
     * getUserInfoFromDatabase response handler.
     */
    String lastquizid;
    Button playquizbtn;
    LinearLayout afterloginlayout, bottomSheetLL, all_games_layout;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    TextView head_stat_title, rankinfo, scoreinfo, scoreinfo_top, lastweekwinner, lastweekwinner_label, leaderboard_title, leaderboard_text, leaderboard_bottom_sheet_open, fb_instruction;
    TextView txtPhone;


    /*
     * Ads
     * */
    private RewardedAd mRewardedAd;
    FirebaseAnalytics mFirebaseAnalytics;
    CardView card_spin_the_wheel, card_dragon_tiger, card_scratch_and_win, card_play_quiz, card_roulette, card_play_slots;

    /*
     * Scores
     * */
    CurrentScore currentScore = new CurrentScore();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebase is initialised before the analytics and auth instances below are requested from
        // it.
        FirebaseApp.initializeApp(this);

        setContentView(R.layout.activity_multigame);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Play Games & Win");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected through android.R.id.home, which
        // navigates to the parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ImageView imageView_top = findViewById(R.id.imageView_top);
        TextView txtUsername_top = findViewById(R.id.txtUsername_top);
        TextView txtEmail_top = findViewById(R.id.txtEmail_top);

        // linear layout after login
        afterloginlayout = findViewById(R.id.afterloginlayout);
        all_games_layout = findViewById(R.id.all_games_layout);


        /*
        *
        * Assign Cards and initiate click event
        *
        * */
        card_spin_the_wheel = findViewById(R.id.card_spin_the_wheel);
        card_scratch_and_win = findViewById(R.id.card_scratch_and_win);
        card_play_slots = findViewById(R.id.card_play_slots);
        card_play_quiz = findViewById(R.id.card_play_quiz);
        card_dragon_tiger = findViewById(R.id.card_dragon_tiger);
        card_roulette = findViewById(R.id.card_roulette_royale);

        leaderboard_bottom_sheet_open = findViewById(R.id.leaderboard_bottom_sheet_open);

        bottomSheetLL = findViewById(R.id.BottomSheetLinearLayout);
        scoreinfo = findViewById(R.id.scoreinfo);
        scoreinfo_top = findViewById(R.id.scoreinfo_top);


        //Progressdialog
        progressDialog = new ProgressDialog(MultiGameMainActivity.this);
        // The dialog is built once here but shown only by getUserInfoFromDatabase, which dismisses
        // it on success, on a JSON parse failure and on a network error.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Getting profile information");
        progressDialog.setIndeterminate(true);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // getCurrentUser returns null when nobody is signed in, and that case takes the else
        // branch.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {
            // Name, email address, and profile photo Url
            final String name = user.getDisplayName();
            // A missing email becomes "N/A", so the header and the posted user record always
            // receive a non-null string.
            final String email = user.getEmail() == null ? "N/A" : user.getEmail();


            Uri photoUrl = user.getPhotoUrl();
            // A missing photo becomes the "NA" placeholder rather than null; Glide then falls back
            // to the ic_profile error drawable when loading fails.
            final String imageurl = photoUrl == null ? "NA" : user.getPhotoUrl().toString();


            // The user's ID, unique to the Firebase project.
            final String uid = user.getUid();
            // The ANDROID_ID value identifies the device and is sent with the user record below.
            final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


            // Glide resizes the profile image to 200 by 200 pixels, crops it to a circle and shows
            // ic_profile if the load fails.
            Glide.with(MultiGameMainActivity.this)
                    .load(imageurl)
                    .error(R.drawable.ic_profile)
                    .override(200, 200)
                    .circleCrop()
                    .into(imageView_top);
            txtUsername_top.setText(name);
            txtEmail_top.setText(email);

            // Passing true forces a fresh token from the server. Only a success listener is
            // attached, so the user record is posted only after a refresh succeeds and nothing is
            // posted if it fails.
            user.getIdToken(true)
                    .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                        public void onSuccess(GetTokenResult result) {
                            DatabaseHelper.AddUpdateUserInfo(MultiGameMainActivity.this,
                                    Constants.APP_MAIN_BASE_URL,
                                    uid,
                                    name,
                                    email,
                                    imageurl,
                                    android_id
                            );
                        }
                    });

            // This listener is attached only for a signed-in user, because the sheet needs the uid
            // and email for its server request.
            leaderboard_bottom_sheet_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayBottomSheet(uid, imageurl, name, email);

                }
            });

        } else {
            // The activity is not finished here, so the ad loading and card wiring below still run
            // while the sign-in screen opens on top.
            Intent gotofbauth = new Intent(MultiGameMainActivity.this, FirebaseUIActivity.class);
            startActivity(gotofbauth);
        }

        // Native ads are placed by searching the activity's whole root view.
        AdsHelper.ShowNativeAds(
                getWindow().getDecorView().getRootView(),
                MultiGameMainActivity.this);


        // The rewarded ad starts loading at creation so that mRewardedAd may already be ready by
        // the time rewardedadshow is called.
        createAndLoadRewardedAd();
        handle_games_card_click();

    }

    /**
     * Attaches a click listener to five game cards. Each listener starts its game activity and
     * then logs an analytics event. All listeners share one Bundle, so each click overwrites the
     * "click_event" value before logging it.
     */
    public void handle_games_card_click() {

        // bundle for analytics
        final Bundle params = new Bundle();

        card_spin_the_wheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MultiGameMainActivity.this, SpinActivity.class));
                // For example, tapping the wheel card sets click_event to
                // multigame_spin_the_wheel, replacing whatever value an earlier click had left.
                params.putString("click_event", "multigame_spin_the_wheel");
                mFirebaseAnalytics.logEvent("ncellntc_click", params);
            }
        });


        //scratch card
        card_scratch_and_win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MultiGameMainActivity.this, ScratchCardActivity.class));
                params.putString("click_event", "multigame_scratch_and_win");
                mFirebaseAnalytics.logEvent("ncellntc_click", params);
            }
        });


        //play slots
        card_play_slots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MultiGameMainActivity.this, SlotMachineActivity.class));
                params.putString("click_event", "multigame_slots");
                mFirebaseAnalytics.logEvent("ncellntc_click", params);
            }
        });


        // chicken bones
        card_play_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card_play_quiz card starts ChickenBonesActivity and logs the chicken-bones
                // event.
                startActivity(new Intent(MultiGameMainActivity.this, ChickenBonesActivity.class));
                params.putString("click_event", "multigame_chicken_bones");
                mFirebaseAnalytics.logEvent("ncellntc_click", params);
            }
        });


        card_dragon_tiger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MultiGameMainActivity.this, DragonTigerCardActivity.class));
                params.putString("click_event", "multigame_dragon_tiger");
                mFirebaseAnalytics.logEvent("ncellntc_click", params);
            }
        });


    }


    /**
     * Starts an asynchronous rewarded-ad load. The callback sets mRewardedAd to the loaded ad on
     * success or to null on failure, and rewardedadshow checks that field to decide whether an ad
     * can be shown.
     */
    public void createAndLoadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.rewarded),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With a null ad, the next call to rewardedadshow shows the ad-blocker
                        // toast instead of an ad.
                        mRewardedAd = null;

                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });


    }

    /**
     * Shows the preloaded rewarded ad if one is ready and otherwise shows a toast. The full-screen
     * callback is attached before show() so that the show, failure and dismissal events reach it.
     */
    public void rewardedadshow() {
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                    // Set the ad reference to null so the ad is not shown a second time.
                    mRewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Toast.makeText(MultiGameMainActivity.this, "Failed to load Ad. Please disable any AdBlocker you are using!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mRewardedAd = null;
                    // A new load starts right after dismissal, so a later call can show a fresh ad
                    // instead of the toast.
                    createAndLoadRewardedAd();
                }
            });
        }


        // This second null check decides between showing the ad and falling back to the toast when
        // no load has succeeded.
        if (mRewardedAd != null) {
            mRewardedAd.show(MultiGameMainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();


                }
            });


        } else {
            Toast.makeText(MultiGameMainActivity.this, "Failed to load Ad. Please disable any AdBlocker you are using!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds a calendar for the GMT+05:45 zone, prints the current time to standard output and
     * returns it formatted as yyyyMMdd, an eight-digit year, month and day string.
     */
    private String todayquizid() {
        // Get current date time
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:45"));

        System.out.println("Current time => " + c.getTime());

        // Formats a Date into a date/time string.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        String formattedDate = df.format(c.getTime());


        return formattedDate;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Requests the user's weekly stats and the leaderboard with Volley and writes them into the
     * sheet's views. The caller must bind those views first; displayBottomSheet does this before
     * calling here.
     */
    public void getUserInfoFromDatabase(String uid, String useremail) {
        progressDialog.show();


        // The URL is built from the base URL and the user-info path, followed by the generated key
        // and the email. Both values are URI-encoded so that characters such as "@" or "+" survive
        // in the query string.
        String finalurl = Constants.APP_MAIN_BASE_URL + Constants.GET_USER_INFO + Uri.encode(GenerateApiKey.EncryptKeyMaker()) + "&email=" + Uri.encode(useremail);

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, finalurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.tag("USERINFO").d(response.toString());

                        try {
                            // The expected JSON has a userinfo object with rank, totalscore,
                            // last_quiz_id and running_week, plus leaderboard and lastweek arrays.
                            // A missing key throws JSONException, which the catch below handles.
                            JSONObject object = new JSONObject(response);
                            JSONObject userinfo = object.getJSONObject("userinfo");
                            String rank = userinfo.getString("rank");
                            String totalscore = userinfo.getString("totalscore");
                            lastquizid = userinfo.getString("last_quiz_id");
                            String running_week = userinfo.getString("running_week");


                            rankinfo.setText(rank);
                            scoreinfo.setText(totalscore);
                            // For example, a running_week of 12 produces the title "Week #12 Top
                            // 10 Leaderboard" and the stat heading "Your Stat for Week #12".
                            leaderboard_title.setText("Week #" + running_week + " Top 10 Leaderboard");
                            head_stat_title.setText("Your Stat for Week #" + running_week);

                            JSONArray leaderboard = object.getJSONArray("leaderboard");

                            StringBuilder stringBuilder = new StringBuilder();

                            // Each entry becomes one numbered line. For example, two entries, A
                            // with 50 and B with 40, give "#1. A: Score 50" and "#2. B: Score 40",
                            // each on its own line.
                            for (int i = 0; i < leaderboard.length(); i++) {
                                JSONObject leaderboardobject = leaderboard.getJSONObject(i);
                                String leadername = leaderboardobject.getString("name");
                                String leaderscore = leaderboardobject.getString("totalscore");

                                stringBuilder.append("❇️ #" + (i + 1) + ". " + leadername + ": Score " + leaderscore + "\n");
                            }

                            leaderboard_text.setText(stringBuilder);


                            JSONArray lastweek = object.getJSONArray("lastweek");
                            // An empty lastweek array makes getJSONObject(0) throw. The rank,
                            // score and leaderboard texts set above stay in place, and the winner
                            // views are not made visible.
                            JSONObject lastweekjsonobj = lastweek.getJSONObject(0);
                            String lastweekwinnername = lastweekjsonobj.getString("name");
                            lastweekwinner.setText(lastweekwinnername);
                            lastweekwinner.setVisibility(View.VISIBLE);
                            lastweekwinner_label.setVisibility(View.VISIBLE);

                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The dialog is also dismissed when parsing fails, so a bad response
                            // never leaves the spinner on screen.
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, the spinner is closed before the service
                        // popup appears.
                        progressDialog.dismiss();

                        PopUpHelper.ServiceMessagePopUp(MultiGameMainActivity.this,
                                "Cannot connect to server. Please try again later.");
                    }
                }
        );

        // Sent on the library's one request queue.
        DatabaseHelper.getRequestQueue(this).add(mStringRequest);
    }


    /**
     * Shows a red CookieBar at the top of the screen for 5000 milliseconds, warning about an
     * invalid mobile number.
     */
    public void showbanner_error() {
        CookieBar.build(MultiGameMainActivity.this)
                .setTitle("Error in mobile number!")
                .setMessage("Please enter valid NTC/Ncell mobile number.")
                .setCookiePosition(CookieBar.TOP)
                .setIcon(R.drawable.ic_stop_service)
                .setBackgroundColor(R.color.red_900)
                .setDuration(5000).show();
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Reports true only when there is an active network and it is connected; with no active
        // network it returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    //quiz info
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quizinfo, menu);
        // Returning true makes the inflated quiz-info menu appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuitem_quiz_info) {

            QuizInfoDialog();

            return true;
        } else if (id == android.R.id.home) {
            // navigateUpFromSameTask goes to the parent activity declared for this one and
            // finishes this activity.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        // Any other menu item is passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows a one-button dialog listing the quiz terms.
     */
    private void QuizInfoDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                MultiGameMainActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Play Quiz and Win - Terms");

        // Setting Dialog Message
        alertDialog.setMessage("- You can play quiz multiple times a day.\n" +
                "- We announce winners every week on Monday for fastest and highest scorer for a week.\n" +
                "- Winners are contacted on the mobile number updated in Profile Infoa. Please update your mobile number to be eligible for win.\n" +
                "- Week starts from Saturday to Sunday\n" +
                "- To increase your chance to win, answer as fast as possible and answer every day.\n\nBest of luck!");


        // Setting OK Button
        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            // The handler is empty because AlertDialog closes itself when a button is pressed.
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        // Showing Alert Message
        alertDialog.create().show();

    }


    /**
     * Builds a bottom-sheet dialog that can be cancelled by touching outside it, and shows it. It
     * then rebinds the shared view fields to the sheet's views and starts the server fetch that
     * fills them. The fields are bound again each time the sheet opens, so the response handler
     * always writes into the most recently opened sheet.
     */
    private void displayBottomSheet(String uid, String imageurl, String name, String email) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                MultiGameMainActivity.this,
                R.style.BottomSheetDialogTheme
        );
        /*Inflate layout*/
        View bottomSheetView = LayoutInflater.from(MultiGameMainActivity.this)
                .inflate(
                        R.layout.bottom_sheet_multigame_leaderboard,
                        bottomSheetLL
                );

        bottomSheetDialog.setContentView(bottomSheetView);

        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();


        leaderboard_title = bottomSheetView.findViewById(R.id.leaderboard_title);
        leaderboard_text = bottomSheetView.findViewById(R.id.leaderboard_text);
        head_stat_title = bottomSheetView.findViewById(R.id.head_stat_title);
        lastweekwinner = bottomSheetView.findViewById(R.id.lastweekwinner);
        lastweekwinner_label = bottomSheetView.findViewById(R.id.lastweekwinner_label);

        TextView logout_btn = bottomSheetView.findViewById(R.id.logout_btn);
        imageView = bottomSheetView.findViewById(R.id.imageView);


        txtUsername = bottomSheetView.findViewById(R.id.txtUsername);
        txtEmail = bottomSheetView.findViewById(R.id.txtEmail);
        rankinfo = bottomSheetView.findViewById(R.id.rankinfo);
        // From this point scoreinfo refers to the sheet's score view rather than the one found in
        // onCreate, so server responses write the total score there.
        scoreinfo = bottomSheetView.findViewById(R.id.scoreinfo);


        Glide.with(MultiGameMainActivity.this)
                .load(imageurl)
                .error(R.drawable.ic_profile)
                .override(200, 200)
                .circleCrop()
                .into(imageView);
        txtUsername.setText(name);
        txtEmail.setText(email);

        // get user info from database
        getUserInfoFromDatabase(uid, email);

        // Tapping logout asks for confirmation. Only the Logout button signs the user out, and
        // Cancel just closes the dialog.
        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MultiGameMainActivity.this);

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want to logout?");
                alertDialog.setTitle("Logout");
                alertDialog.setIcon(R.drawable.ic_info);

                // Setting OK Button
                alertDialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // sign out of firebase auth
                        AuthUI.getInstance()
                                .signOut(MultiGameMainActivity.this)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {

                                        // onComplete fires whether sign-out succeeds or fails, so
                                        // the toast and the restart below happen in both cases.
                                        Toast.makeText(MultiGameMainActivity.this, "Logout successful", Toast.LENGTH_SHORT).show();
                                        // Starting this activity again and finishing the current
                                        // one means onCreate runs with no current user and opens
                                        // FirebaseUIActivity.
                                        Intent goquizactivity = new Intent(MultiGameMainActivity.this, MultiGameMainActivity.class);
                                        startActivity(goquizactivity);
                                        finish();

                                    }
                                });

                    }
                });
                // Setting Cancel Button
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();

            }
        });


    }

    /**
     * Runs every time the screen returns to the front, including after a game activity closes, so
     * the score shown at the top reflects the latest game.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /*
        * Refresh the user's score shown at the top
        * */

        currentScore.getUserScore(MultiGameMainActivity.this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int userScore) {

                // The callback delivers an int, which is written into scoreinfo_top as text, for
                // example 250 as "250".
                scoreinfo_top.setText(String.valueOf(userScore));
            }
        });
    }

    /**
     * The toolbar's navigate-up action is treated as a back press, and returning true marks it
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
