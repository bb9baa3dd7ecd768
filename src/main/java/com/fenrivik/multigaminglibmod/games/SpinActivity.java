/*
 * Runs a spin-the-wheel reward screen. Twelve numeric segments are loaded into a LuckyWheelView,
 * and three buttons can start a spin: a free spin with a stored cooldown, a paid spin that deducts
 * coins, and a spin unlocked by watching a rewarded ad with its own cooldown. Each start path
 * records a SCREEN_ID and hides the button row before the wheel is sent to a random segment. The
 * wheel's selection listener then credits that segment's value under the recorded SCREEN_ID, plays
 * sound, vibrates, shows an interstitial and brings the buttons back. Cooldown timestamps and the
 * sound toggle are kept in preferences through PrefHelper, and the SoundPool built in onCreate is
 * released in onDestroy.
 */
package com.fenrivik.multigaminglibmod.games;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.games.luckywheellib.LuckyWheelView;
import com.fenrivik.multigaminglibmod.games.luckywheellib.model.LuckyItem;
import com.fenrivik.multigaminglibmod.helpers.AddScoreHelper;
import com.fenrivik.multigaminglibmod.helpers.AdsHelper;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.CurrentScore;
import com.fenrivik.multigaminglibmod.helpers.PrefHelper;
import com.fenrivik.multigaminglibmod.helpers.ReminderBroadcast;
import com.fenrivik.multigaminglibmod.listeners.GetUserScoreCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.aviran.cookiebar2.CookieBar;

import timber.log.Timber;

public class SpinActivity extends AppCompatActivity {

    /**
     * Wheel segments in display order. The index reported by the wheel's selection listener is an
     * index into this list, so the order here decides which value is paid out.
     */
    List<LuckyItem> data = new ArrayList<>();
    Button btn_spin_wheel_paid, btn_spin_wheel_video;
    TextView score_spin_screen;
    CurrentScore currentScore = new CurrentScore();
    Button free_spin_button;
    ImageView volume_on_off;
    private SoundPool soundPool;

    LuckyWheelView luckyWheelView;
    /**
     * Sample ids returned by SoundPool.load in onCreate. They are passed to play() whenever a spin
     * starts or ends.
     */
    private int spinsound;
    private int winsound;
    /**
     * Shared by the free and rewarded-ad buttons, and each tap overwrites them. TimeDifference is
     * the number of seconds since the stored last spin, and waittime is how many seconds of
     * cooldown remain.
     */
    int TimeDifference, waittime;
    /**
     * Tags the credit added when the wheel stops. The start paths set 21 (free), 22 (paid) or 23
     * (rewarded ad), and the listener passes whichever value was set last to AddScoreHelper.
     */
    int SCREEN_ID = 2;
    RelativeLayout score_layout;
    LinearLayout buttons_linear_layout;
    private RewardedAd mRewardedVideoAd;
    /**
     * Links the two rewarded-ad callbacks. It is set when the reward is earned and read, then
     * cleared, when the ad is dismissed.
     */
    private boolean rewardEarned;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Spin and Win!");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        btn_spin_wheel_paid = findViewById(R.id.btn_spin_wheel_paid);
        buttons_linear_layout = findViewById(R.id.buttons_linear_layout);
        score_spin_screen = findViewById(R.id.score_spin_screen);
        free_spin_button = findViewById(R.id.btn_spin_wheel);
        luckyWheelView = findViewById(R.id.luckyWheel);
        score_layout = findViewById(R.id.scorelayout);
        volume_on_off = findViewById(R.id.ic_volume);
        // Declared final so the wheel's selection listener can capture it and vibrate when a spin
        // ends.
        final Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);


        // Every secondaryText must be an integer string, because the selection listener passes it
        // to Integer.parseInt. The colours repeat every six segments.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.secondaryText = "100";
        luckyItem1.color = 0xFF28A5E8;
        data.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.secondaryText = "250";
        luckyItem2.color = 0xFF7F48CA;
        data.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.secondaryText = "101";
        luckyItem3.color = 0xFFBA2E58;
        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.secondaryText = "1";
        luckyItem4.color = 0xFFE8CF42;
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.secondaryText = "40";
        luckyItem5.color = 0xFFFD46B2;
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.secondaryText = "90";
        luckyItem6.color = 0xFF8313A9;
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.secondaryText = "200";
        luckyItem7.color = 0xFF28A5E8;
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.secondaryText = "40";
        luckyItem8.color = 0xFF7F48CA;
        data.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.secondaryText = "5";
        luckyItem9.color = 0xFFBA2E58;
        data.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.secondaryText = "5";
        luckyItem10.color = 0xFFE8CF42;
        data.add(luckyItem10);

        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.secondaryText = "20";
        luckyItem11.color = 0xFFFD46B2;
        data.add(luckyItem11);

        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.secondaryText = "0";
        luckyItem12.color = 0xFF8313A9;
        data.add(luckyItem12);


        // Touch is disabled, so the wheel can only turn through startLuckyWheelWithTargetIndex
        // from the buttons below.
        luckyWheelView.setData(data);
        luckyWheelView.setRound(7);
        luckyWheelView.setTouchEnabled(false);

        // Starts fetching an ad right away. The video and free spin buttons become visible only
        // once onAdLoaded runs.
        loadRewardedVideoAd();

        // When the preference has no stored value, it falls back to 1, so sound starts out on. 1
        // means on and 0 means off, and each play() call below checks this value.
        if (PrefHelper.getPrefInt(SpinActivity.this, "spin_sound_on_off", 1) == 1) {
            volume_on_off.setImageResource(R.drawable.ic_sound_on);
        } else {
            volume_on_off.setImageResource(R.drawable.ic_sound_off);
        }
        // Flips the stored preference between 1 and 0 and swaps the icon to match. The change
        // applies to the next sound played.
        volume_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefHelper.getPrefInt(SpinActivity.this, "spin_sound_on_off", 1) == 1) {
                    PrefHelper.setPrefInt(getApplicationContext(), "spin_sound_on_off", 0);
                    volume_on_off.setImageResource(R.drawable.ic_sound_off);
                } else {
                    PrefHelper.setPrefInt(getApplicationContext(), "spin_sound_on_off", 1);
                    volume_on_off.setImageResource(R.drawable.ic_sound_on);
                }
            }
        });

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // The same pool plays both the spin sound and the win sound.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        winsound = soundPool.load(this, R.raw.spin_complete, 1);
        spinsound = soundPool.load(this, R.raw.spin_wheel_roulette, 1);

        // The score row stays hidden until the score callback delivers a value.
        currentScore.getUserScore(this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int currentScores) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(currentScores));
            }
        });


        findViewById(R.id.btn_spin_wheel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the key has never been written, the fixed default is used as the last spin
                // time. Both now and the stored value are Unix seconds kept as int.
                int lastSpinTime = PrefHelper.getPrefInt(SpinActivity.this, "dailyspinreward", 1571838933);
                int now = (int) (System.currentTimeMillis() / 1000L);
                TimeDifference = now - lastSpinTime;
                waittime = Constants.SPIN_WAIT_TIME - (TimeDifference);
                // Worked example: with waittime = 5025, hours = 1, minutes = 83 % 60 = 23 and
                // seconds = 45, which gives "01:23:45".
                int hours = waittime / 3600;
                int minutes = (waittime / 60) % 60;
                int seconds = waittime % 60;
                // Schedules the reminder broadcast for when the next free spin is ready: an hour
                // (3600 × 1000 ms) ahead when this tap spins, else when the cooldown ends.
                SetReminder(TimeDifference > Constants.SPIN_WAIT_TIME ? Constants.SPIN_WAIT_TIME : waittime);
                // Used only in the wait message. On that branch TimeDifference ≤ SPIN_WAIT_TIME,
                // so waittime is zero or more and the fields are never negative.
                String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                if (TimeDifference > Constants.SPIN_WAIT_TIME) {
                    if (PrefHelper.getPrefInt(SpinActivity.this, "spin_sound_on_off", 1) == 1) {
                        soundPool.play(spinsound, 1, 1, 0, 0, 1);
                    }
                    // The tap time is stored before the wheel turns, so the cooldown counts from
                    // the tap rather than from the payout.
                    SCREEN_ID = 21;
                    buttons_linear_layout.setVisibility(View.GONE);
                    PrefHelper.setPrefInt(getApplicationContext(), "dailyspinreward", now);
                    // The button row stays hidden until the selection listener makes it visible
                    // again. This blocks a second spin while one is running.
                    int index = getRandomIndex();
                    luckyWheelView.startLuckyWheelWithTargetIndex(index);
                } else {
                    CookieBar.build(SpinActivity.this)
                            .setTitle("You just claimed the offer!")
                            .setMessage("You need to wait " + timeString + " for your next spin.")
                            .setCookiePosition(CookieBar.TOP)
                            .setIcon(R.drawable.ic_info)
                            .setBackgroundColor(R.color.red_500)
                            .setDuration(10000)
                            .show();

                }
            }
        });
        // SPIN_REQUIRED is formatted through %s, so it shows as its plain decimal value.
        btn_spin_wheel_paid.setText(String.format("Use %s Coins and Spin", Constants.SPIN_REQUIRED));
        btn_spin_wheel_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance check and the deduction both run inside the score callback, so they
                // act on the score value that callback delivers.
                currentScore.getUserScore(SpinActivity.this, new GetUserScoreCallBack() {
                    @Override
                    public void userScore(int currentScores) {
                        if (currentScores >= Constants.SPIN_REQUIRED) {
                            SCREEN_ID = 22;
                            if (PrefHelper.getPrefInt(SpinActivity.this, "spin_sound_on_off", 1) == 1) {
                                soundPool.play(spinsound, 1, 1, 0, 0, 1);
                            }
                            buttons_linear_layout.setVisibility(View.GONE);
                            int index = getRandomIndex();
                            luckyWheelView.startLuckyWheelWithTargetIndex(index);
                            // The cost is removed by adding its negative under id 2. Winnings from
                            // this spin are credited later under SCREEN_ID 22.
                            AddScoreHelper.addGameScore(Constants.SPIN_REQUIRED * (-1), getApplicationContext(), 2);
                            Toast.makeText(SpinActivity.this, Constants.SPIN_REQUIRED + " Coins deducted!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SpinActivity.this, "You don't have enough coins. Earn some more!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });

        findViewById(R.id.btn_spin_wheel_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rewarded-ad spin keeps its own timestamp key and wait constant, so its
                // cooldown runs separately from the free spin's.
                int lastSpinTime = PrefHelper.getPrefInt(SpinActivity.this, "SPIN_WAIT_REWARDED", 1571838933);
                int now = (int) (System.currentTimeMillis() / 1000L);
                TimeDifference = now - lastSpinTime;
                waittime = Constants.SPIN_WAIT_TIME_REWARDED - (TimeDifference);
                int hours = waittime / 3600;
                int minutes = (waittime / 60) % 60;
                int seconds = waittime % 60;
                String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                Timber.d("REWARD WAIT TIME: "+timeString);

                if (TimeDifference > Constants.SPIN_WAIT_TIME_REWARDED) {
                    if (PrefHelper.getPrefInt(SpinActivity.this, "spin_sound_on_off", 1) == 1) {
                        soundPool.play(spinsound, 1, 1, 0, 0, 1);
                    }
                    SCREEN_ID = 23;
                    buttons_linear_layout.setVisibility(View.GONE);

                    // This path does not start the wheel itself. The spin begins in
                    // onAdDismissedFullScreenContent, after the ad is closed with its reward
                    // earned, and the cooldown starts when the reward is earned.
                    showRewardedVideo();
                } else {
                    CookieBar.build(SpinActivity.this)
                            .setTitle("Please wait!")
                            .setMessage("You need to wait " + timeString + " for your next spin.")
                            .setCookiePosition(CookieBar.TOP)
                            .setIcon(R.drawable.ic_info)
                            .setBackgroundColor(R.color.orange_500)
                            .setDuration(5000)
                            .show();

                }
            }
        });


        // Every start path ends here, once the wheel lands on the target index.
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                CookieBar.build(SpinActivity.this)
                        .setTitle("Congratulation!")
                        .setMessage("You won " + data.get(index).secondaryText + " coins. Play more to earn more!")
                        .setCookiePosition(CookieBar.TOP)
                        .setIcon(R.drawable.ic_happy)
                        .setBackgroundColor(R.color.blue_700)
                        .setDuration(5000)
                        .show();
                // Credits the landed segment's value under the SCREEN_ID set by the path that
                // started the spin.
                AddScoreHelper.addGameScore(Integer.parseInt(data.get(index).secondaryText), getApplicationContext(), SCREEN_ID);
                if (PrefHelper.getPrefInt(SpinActivity.this, "spin_sound_on_off", 1) == 1) {
                    soundPool.play(winsound, 1, 1, 0, 0, 1);
                }
                doVibrate(vibrator, 500);
                // An interstitial is requested after every completed spin, before the buttons are
                // shown again.
                AdsHelper.showForceInterstitialAdAsperNetwork(SpinActivity.this, getApplicationContext());
                buttons_linear_layout.setVisibility(View.VISIBLE);
                // Running onResume here reloads the rewarded ad if the last one was used, and asks
                // for the score again so the display can refresh.
                onResume();
            }
        });


        AdsHelper.ShowNativeAds(getWindow().getDecorView().getRootView(), this);
    }


    /**
     * nextInt(data.size() - 1) returns 0 to size − 2. With the twelve segments here that is 0 to
     * 10, so index 11 is never chosen. The list must hold at least two items, or nextInt gets a
     * bound of zero or less.
     */
    private int getRandomIndex() {
        int rand = new Random().nextInt(data.size() - 1);
        return rand;
    }

    /**
     * Returns a value from 15 to 24: nextInt(10) gives 0 to 9, and 15 is added.
     */
    private int getRandomRound() {
        int rand = new Random().nextInt(10);
        return rand + 15;
    }



    /**
     * From API 26 on it vibrates through a one-shot VibrationEffect at default amplitude, and on
     * older versions it uses the deprecated millisecond overload. time is in milliseconds.
     */
    public static void doVibrate(Vibrator vibrator, int time){
        if(Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(time);
        }
    }

    /**
     * Loads only when no ad is held, so the repeated calls from onResume do not replace an ad that
     * is waiting to be shown. The ad unit id comes from the R.string.rewarded resource.
     */
    private void loadRewardedVideoAd() {
        if (mRewardedVideoAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getResources().getString(R.string.rewarded),
                    adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Timber.d(loadAdError.toString());
                    mRewardedVideoAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    // Keeping the ad here makes it available to showRewardedVideo. This is also
                    // the only place that makes the video and free spin buttons visible.
                    mRewardedVideoAd = rewardedAd;
                    Timber.d("Ad was loaded.");
                    findViewById(R.id.btn_spin_wheel_video).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_spin_wheel).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void showRewardedVideo() {
        // With no loaded ad, nothing is shown, the wheel does not start and the buttons come back.
        if (mRewardedVideoAd == null) {
            Timber.d("Video ad not ready");
            buttons_linear_layout.setVisibility(View.VISIBLE);
        } else {


            mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Timber.tag("REWARDED_ADS").d("Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Timber.tag("REWARDED_ADS").d("Ad dismissed fullscreen content.");
                    // Clearing the reference means the same ad is never shown twice. The next
                    // loadRewardedVideoAd call, from onResume, fetches a new one.
                    mRewardedVideoAd = null;
                    // The wheel starts only if the reward callback set the flag. Clearing it makes
                    // a later dismissal without a reward bring the buttons back instead of
                    // spinning.
                    if (rewardEarned) {
                        rewardEarned = false;
                        Toast.makeText(SpinActivity.this, "Spin Started!", Toast.LENGTH_SHORT).show();
                        int index = getRandomIndex();
                        luckyWheelView.startLuckyWheelWithTargetIndex(index);
                    } else {
                        buttons_linear_layout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Timber.tag("REWARDED_ADS").e("Ad failed to show fullscreen content.");
                    // The ad is dropped and the buttons come back. No cooldown is written on this
                    // path, so the user can try again right away.
                    mRewardedVideoAd = null;
                    buttons_linear_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Timber.tag("REWARDED_ADS").d("Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Timber.tag("REWARDED_ADS").d("Ad showed fullscreen content.");
                }
            });
            // The full-screen callback is attached before show() so that dismissal and show
            // failures are caught for this ad.
            mRewardedVideoAd.show(SpinActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Timber.tag("REWARDED_ADS").d("The user earned the reward.");
                    rewardEarned = true;
                    // The rewarded cooldown is stamped at the moment the reward is earned, in Unix
                    // seconds, which matches how the button handler reads it.
                    PrefHelper.setPrefInt(getApplicationContext(), "SPIN_WAIT_REWARDED", (int) (System.currentTimeMillis() / 1000L));
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
        }
    }

    /**
     * The delay is in seconds, since it is multiplied by 1000 ms. Request code 0 with
     * FLAG_UPDATE_CURRENT means each call replaces the earlier pending reminder instead of adding
     * another.
     */
    private void SetReminder(int seconds) {
        // Targets ReminderBroadcast with an extra named "activity" set to 1.
        Intent intent = new Intent(SpinActivity.this, ReminderBroadcast.class);
        intent.putExtra("activity", 1);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SpinActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long timeAtButtonClick = System.currentTimeMillis();
        long millisPerSecond = 1000;
        // millisPerSecond is a long, so seconds × 1000 is worked out in long arithmetic and cannot
        // overflow int for long delays. RTC_WAKEUP counts on wall-clock time and can wake the
        // device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeAtButtonClick + seconds * millisPerSecond, pendingIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rewarded ad and the score display each time the screen returns to the
        // foreground.
        loadRewardedVideoAd();
        currentScore.getUserScore(SpinActivity.this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int currentScores) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(currentScores));
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the sample ids are no longer valid, so no sound may be played after
        // onDestroy.
        soundPool.release();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

}
