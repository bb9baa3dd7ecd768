/*
 * Runs a scratch-card screen that pays a random coin reward at most once per wait period and
 * follows each reveal with a rewarded video ad. onCreate starts an ad load, then scratchReward
 * reads the last payout time from preferences, draws the reward and attaches a reveal listener.
 * That listener checks the elapsed time captured at setup, credits coins and stores the new time,
 * schedules a reminder broadcast and calls showRewardedVideo. The load, show and dismiss paths
 * share mRewardedVideoAd, where null means no ad is ready. The sound pool is built in onCreate and
 * released in onDestroy.
 */
package com.fenrivik.multigaminglibmod.games;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.helpers.AddScoreHelper;
import com.fenrivik.multigaminglibmod.helpers.AdsHelper;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.PrefHelper;
import com.fenrivik.multigaminglibmod.helpers.ReminderBroadcast;

import java.util.Random;

import org.aviran.cookiebar2.CookieBar;

import timber.log.Timber;

public class ScratchCardActivity extends AppCompatActivity {

    LinearLayout score_layout;
    Button spin_button, btn_spin_wheel_video;
    /**
     * TimeDifference and waittime are in seconds. They are set once in scratchReward and read
     * later by the reveal listener, so they reflect the moment the screen was opened rather than
     * the moment of the reveal.
     */
    int rewarded_coin, waittime, TimeDifference, requiredcoins;
    TextView scratch_winning_coin_value, scratch_waiting_time, score_spin_screen;
    FrameLayout advertContainer;
    /**
     * Holds the loaded rewarded ad until it is shown. Null means none is ready, and it lets
     * loadRewardedVideoAd start a new request.
     */
    private RewardedAd mRewardedVideoAd;
    private int winsound;
    private SoundPool soundPool;
    Vibrator vibrator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_win);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Scratch and Win!");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        advertContainer = findViewById(R.id.advertContainer);
        scratch_winning_coin_value = findViewById(R.id.scratch_winning_coin_value);
        scratch_waiting_time = findViewById(R.id.scratch_waiting_time);


        // Started first because the ad arrives asynchronously.
        loadRewardedVideoAd();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The returned value is kept here, but the on-screen text shows dots until a paying reveal
        // replaces it.
        rewarded_coin = scratchReward();
        scratch_winning_coin_value.setText(". . .");
        AdsHelper.ShowNativeAds(getWindow().getDecorView().getRootView(),this);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // The reveal listener reads soundPool and winsound when it fires, not when it is attached,
        // so building them after scratchReward still works.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        winsound = soundPool.load(this, R.raw.spin_complete,1);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        // Calculate the full width AdSize.
        float adWidthPixels = widthPixels;
        // Converts pixels to density-independent units with truncation: 1080 px at density 2.75
        // gives 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    public static void doVibrate(Vibrator vibrator, int time){
        // time is in milliseconds; API 26 and later take a one-shot VibrationEffect at the default
        // amplitude.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(time);
        }
    }

    private void loadRewardedVideoAd() {
        // Skips the request while an ad is already held, so repeated calls don't replace a loaded
        // ad.
        if (mRewardedVideoAd == null) {

          AdRequest request = new AdRequest.Builder().build();
          RewardedAd.load(this, getResources().getString(R.string.rewarded), request ,new RewardedAdLoadCallback() {
              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                  Timber.d(loadAdError.toString());
                  // Cleared so that the next call to loadRewardedVideoAd tries again.
                  mRewardedVideoAd = null;

                  CookieBar.build(ScratchCardActivity.this)
                          .setTitle("Error!")
                          .setMessage("Please disable any VPN and adblock. Please try again!")
                          .setCookiePosition(CookieBar.TOP)
                          .setIcon(R.drawable.ic_info)
                          .setBackgroundColor(R.color.red_500)
                          .setDuration(10000)
                          .show();
              }

              @Override
              public void onAdLoaded(RewardedAd rewardedAd) {
                  mRewardedVideoAd = rewardedAd;
                  Timber.d("Ad was loaded.");

                  // The top card section is made visible only once an ad has loaded.
                  findViewById(R.id.scratch_cardview_topsection).setVisibility(View.VISIBLE);
              }
          });



        }
    }

    public int scratchReward(){
        loadRewardedVideoAd();
        // Last payout time in epoch seconds; a fixed default is used when nothing is stored yet.
        long last_scratch_card_used_time = PrefHelper.getPrefInt(this, "SCRATCH_WAIT", 1571838933);
        long  CurrentTime = System.currentTimeMillis() / 1000;

        // Elapsed seconds since the last payout: a stored 1000 with a current time of 4600 gives
        // 3600.
        TimeDifference = (int) (CurrentTime - last_scratch_card_used_time);

        // Seconds still to wait; a value of 3725 is formatted below as 01:02:05.
        waittime = Constants.SCRATCH_WAIT_TIME - TimeDifference;

        // Formatted once, when the card is set up, so the wait message shows the time left as of
        // opening the screen, not as of the reveal. It is shown only when TimeDifference is at
        // most SCRATCH_WAIT_TIME, so waittime is never negative there.
        String reward_wait_time = String.format("%02d:%02d:%02d", waittime/3600, (waittime/60) % 60, waittime % 60);
        Timber.d("REWARD WAIT TIME: "+reward_wait_time);

        // Generate random reward each time a scratch is instantiated
        Random random = new Random();
        int min = 10;
        // nextInt(max) yields 0 to max-1, so val runs from 10 to SCRATCH_CARD_MAX_REWARD-1; with
        // 100 that is 10 to 99. SCRATCH_CARD_MAX_REWARD must exceed 10, or nextInt throws.
        int max = Constants.SCRATCH_CARD_MAX_REWARD - min;
        final int val = random.nextInt(max) + min;
        ScratchView scratchView = findViewById(R.id.scratch_view_top);
            scratchView.setRevealListener(new ScratchView.IRevealListener() {
                @Override
                public void onRevealed(ScratchView scratchView) {
                    // Runs on every reveal, paid or not, and schedules the reminder one full wait
                    // period from now.
                    SetReminder(Constants.SCRATCH_WAIT_TIME); // set reminder for the next scratch
                    // Strictly greater, so a difference of exactly SCRATCH_WAIT_TIME still waits.
                    if (TimeDifference > Constants.SCRATCH_WAIT_TIME) {
                        soundPool.play(winsound,1.0f,1.0f,0,0,1.0f);
                        doVibrate(vibrator,500);
                        // Stores the setup-time CurrentTime, narrowed to int, as the new last
                        // payout, which restarts the wait.
                        PrefHelper.setPrefInt(getApplicationContext(),
                                "SCRATCH_WAIT", (int) CurrentTime);
                        //Add the rewards coin
                        AddScoreHelper.addGameScore(val, getApplicationContext(), 3);

                        CookieBar.build(ScratchCardActivity.this)
                                .setTitle("Congratulation!")
                                .setMessage("You won " + val + " coins. Play more to earn more!")
                                .setCookiePosition(CookieBar.TOP)
                                .setIcon(R.drawable.ic_happy)
                                .setBackgroundColor(R.color.green_500)
                                .setDuration(5000)
                                .show();
                        rewarded_coin = val;

                        scratch_winning_coin_value.setText(String.valueOf(rewarded_coin));

                    } else {
                        CookieBar.build(ScratchCardActivity.this)
                                .setTitle("Please wait!")
                                .setMessage("You need to wait "+ reward_wait_time + " for your next scratch.")
                                .setCookiePosition(CookieBar.TOP)
                                .setIcon(R.drawable.ic_info)
                                .setBackgroundColor(R.color.orange_500)
                                .setDuration(10000)
                                .show();
                    }

                    // Runs after both branches, so a video follows every reveal whenever an ad is
                    // loaded.
                    showRewardedVideo();
                }

                @Override
                public void onRevealPercentChangedListener(ScratchView scratchView, float v) {

                }
            });
        return val;
    }


    private void SetReminder(int seconds) {
        Intent reminder_intent = new Intent(this, ReminderBroadcast.class);
        reminder_intent.putExtra("activity",3);
        // Request code 0 with the same intent makes every call reuse one PendingIntent.
        // AlarmManager therefore replaces any earlier pending reminder instead of adding another,
        // and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, reminder_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The 1000L keeps the millisecond offset in long arithmetic, so large second counts don't
        // overflow int. RTC_WAKEUP fires at wall-clock time even while the device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (seconds * 1000L), contentIntent);
    }

    private void showRewardedVideo() {

        // Returns when no ad has loaded yet or the last one was consumed; the reveal result stands
        // either way.
        if (mRewardedVideoAd == null) {
            Timber.d("Video ad not ready");
            return;
        }

        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            // A failed show drops the ad without reloading, so later reveals skip the video until
            // scratchReward or a dismissal calls loadRewardedVideoAd again.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                mRewardedVideoAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // A rewarded ad can be shown only once, so it is dropped and a fresh one is
                // requested for the next reveal.
                mRewardedVideoAd = null;
                loadRewardedVideoAd();
            }
        });

        // The earned-reward callback is empty; coins are credited only in the reveal listener.
        mRewardedVideoAd.show(ScratchCardActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound resources loaded in onCreate.
        soundPool.release();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the back button.
        onBackPressed();
        return true;
    }
}
