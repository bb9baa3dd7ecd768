/*
 * Runs a three-reel slot game in which the player picks a bet in steps of 10, a spin takes that
 * bet from the stored coin balance, and each reel reports back through eventEnd when it stops.
 * onCreate finds the views, builds the sound pool and sets the click listeners. The spin listener
 * first fetches the balance through CurrentScore and starts the reels only if the balance covers
 * the bet. After the third reel reports, the reel values are compared and a reward of the bet
 * times a constant multiple is credited for a pair or a triple, then the shown balance is
 * refreshed. The bet_amount and count_done fields are shared between the button listeners and the
 * reel callbacks.
 */
package com.fenrivik.multigaminglibmod.games.slotmachine;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.helpers.AddScoreHelper;
import com.fenrivik.multigaminglibmod.helpers.AdsHelper;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.CurrentScore;
import com.fenrivik.multigaminglibmod.helpers.PrefHelper;
import com.fenrivik.multigaminglibmod.listeners.GetUserScoreCallBack;

import java.util.Random;

import org.aviran.cookiebar2.CookieBar;

public class SlotMachineActivity extends AppCompatActivity implements IEventEnd {

    /**
     * The three reels; each is given this activity as its end listener, so every reel stop arrives
     * in eventEnd.
     */
    ImageViewScrolling image, image2, image3;
    TextView bet_amount_tv, txt_score;
    Button btn_spin_slot, increase_bet, decrease_bet;
    RelativeLayout score_layout;
    TextView score_spin_screen;
    /**
     * Current stake; the +/- buttons keep it in step with bet_amount_tv, and each spin reads it
     * again from that text.
     */
    int bet_amount;
    CurrentScore currentScore = new CurrentScore();
    ImageView volume_on_off;
    private SoundPool soundPool;
    private int slot_sound;

    /**
     * Passed with every score change made here, both the bet deduction and any reward.
     */
    int SCREEN_ID = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machine);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Play Slots and Win");
        image = findViewById(R.id.image);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        bet_amount_tv = findViewById(R.id.bet_amount);
        txt_score = findViewById(R.id.txt_score);
        increase_bet = findViewById(R.id.increase_bet);
        decrease_bet = findViewById(R.id.decrease_bet);
        btn_spin_slot = findViewById(R.id.btn_spin_slot);
        score_layout = findViewById(R.id.scorelayout);
        score_spin_screen = findViewById(R.id.score_spin_screen);
        volume_on_off = findViewById(R.id.ic_volume);
        // The layout's starting bet text must parse as an integer, otherwise parseInt throws and
        // onCreate fails.
        bet_amount = Integer.parseInt(bet_amount_tv.getText().toString());

        increase_decrease_bet();
        AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttrib).build();
        // The sound is loaded once here and the pool is released in onDestroy; at spin time it
        // plays only when the stored preference is on.
        slot_sound = soundPool.load(this, R.raw.slot_machine, 1);
        image.setEventEnd(this);
        image2.setEventEnd(this);
        image3.setEventEnd(this);

        // The score panel is made visible only once the callback delivers a balance value.
        currentScore.getUserScore(this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int value) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(value));
            }
        });

        // The preference defaults to 1, meaning sound on, when it was never stored; the icon
        // mirrors the stored value.
        if (PrefHelper.getPrefInt(this, "slot_sound_on_off", 1) == 1) {
            volume_on_off.setImageResource(R.drawable.ic_sound_on);
        } else {
            volume_on_off.setImageResource(R.drawable.ic_sound_off);
        }
        volume_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag between 1 and 0; each spin reads the flag again, so the
                // change takes effect on the next spin.
                if (PrefHelper.getPrefInt(SlotMachineActivity.this, "slot_sound_on_off", 1) == 1) {
                    PrefHelper.setPrefInt(getApplicationContext(), "slot_sound_on_off", 0);
                    volume_on_off.setImageResource(R.drawable.ic_sound_off);
                } else {
                    PrefHelper.setPrefInt(getApplicationContext(), "slot_sound_on_off", 1);
                    volume_on_off.setImageResource(R.drawable.ic_sound_on);
                }
            }
        });

        btn_spin_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the label so the bet that is checked and charged is exactly the
                // amount shown.
                bet_amount = Integer.parseInt(bet_amount_tv.getText().toString());
                currentScore.getUserScore(SlotMachineActivity.this, new GetUserScoreCallBack() {
                    @Override
                    public void userScore(int value) {
                        // A bet equal to the whole balance is allowed; e.g. with a balance of 30,
                        // a bet of 30 spins and a bet of 40 shows the low-coins bar instead.
                        if (value >= bet_amount) {
                            if (PrefHelper.getPrefInt(SlotMachineActivity.this, "slot_sound_on_off", 1) == 1) {
                                soundPool.play(slot_sound, 1, 1, 0, 0, 1);
                            }
                            // Hiding the button blocks a second spin until eventEnd shows it again
                            // after all three reels have reported.
                            btn_spin_slot.setVisibility(View.GONE);
                            // Each reel gets its own first argument from 0 to 5 and second
                            // argument from 9 to 15, drawn independently per reel from a new
                            // Random.
                            image.setValueRandom((new Random().nextInt(6)), (new Random().nextInt(7) + 9));
                            image2.setValueRandom((new Random().nextInt(6)), (new Random().nextInt(7) + 9));
                            image3.setValueRandom((new Random().nextInt(6)), (new Random().nextInt(7) + 9));
                            // The stake is taken up front as a negative score change and any
                            // reward is credited separately in eventEnd, so a reward of bet ×
                            // multiple comes on top of a stake already paid.
                            AddScoreHelper.addGameScore((bet_amount * -1), SlotMachineActivity.this, SCREEN_ID);
                        } else {
                            CookieBar.build(SlotMachineActivity.this)
                                    .setTitle("Coins are little low!")
                                    .setMessage("You don't have enough coins. Earn some more!")
                                    .setCookiePosition(Gravity.TOP)
                                    .setIcon(R.drawable.ic_info)
                                    .setBackgroundColor(R.color.blue_500)
                                    .setDuration(5000) // 5000ms = 5s
                                    .show();
                        }
                    }
                });

            }
        });
        AdsHelper.ShowNativeAds(getWindow().getDecorView().getRootView(), this);
    }

    int count_done = 0; //counts finished reels so the result is checked only after all 3 images have stopped.

    @Override
    public void eventEnd(int endValue, int turns) {
        // Example: the first two reel stops raise count_done to 1 and then 2; the third finds it
        // at 2, evaluates the round and resets it to 0 for the next spin.
        if (count_done < 2) {
            count_done++;
        } else {
            btn_spin_slot.setVisibility(View.VISIBLE);
            count_done = 0;
            // Three equal values pay the big multiple; otherwise any single matching pair, e.g.
            // values 2, 2, 5 or 4, 1, 4, pays the small one. The branches are exclusive, so a
            // triple never also earns the pair reward.
            if (image.getValue() == image2.getValue() && image2.getValue() == image3.getValue()) {
                AddScoreHelper.addGameScore((bet_amount * Constants.SLOT_BIG_REWARD_MULTIPLE), this, SCREEN_ID);
                winning_alert(bet_amount * Constants.SLOT_BIG_REWARD_MULTIPLE);
            } else if (image.getValue() == image2.getValue() || image2.getValue() == image3.getValue() || image.getValue() == image3.getValue()) {
                AddScoreHelper.addGameScore((bet_amount * Constants.SLOT_SMALL_REWARD_MULTIPLE), this, SCREEN_ID);
                winning_alert(bet_amount * Constants.SLOT_SMALL_REWARD_MULTIPLE);
            } else {
                Toast.makeText(this, "Sorry! You didn't win. Try again.", Toast.LENGTH_LONG).show();
            }
            // Called directly to run the balance fetch again so the score panel shows the balance
            // after this round's payout.
            onResume();
            AdsHelper.showInterstitialAdAsperNetwork(this, getApplicationContext());
        }
    }

    /**
     * Only sets the listeners, so it must run after the buttons are found in onCreate. Steps are
     * fixed at 10 and the stake never drops below 10; e.g. a stake of 15 minus 10 gives 5, which
     * is raised to 10. Increasing has no cap.
     */
    public void increase_decrease_bet() {
        increase_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bet_amount = bet_amount + 10;
                bet_amount_tv.setText(String.valueOf(bet_amount));
            }
        });

        decrease_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bet_amount = bet_amount - 10;
                if (bet_amount < 10) {
                    bet_amount = 10;
                }
                bet_amount_tv.setText(String.valueOf(bet_amount));
            }
        });
    }

    /**
     * Shows the credited amount at the bottom of the screen, while the low-coins bar appears at
     * the top.
     */
    public void winning_alert(int winning_amount) {
        CookieBar.build(this)
                .setTitle("Congratulations!")
                .setMessage(String.format("You won %s coins. Play more, win more!", winning_amount))
                .setCookiePosition(Gravity.BOTTOM)
                .setIcon(R.drawable.ic_info)
                .setBackgroundColor(R.color.green_500)
                .setDuration(5000) // 5000ms = 5s
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance whenever the screen returns to the foreground, and also after each
        // round through the direct call in eventEnd.
        currentScore.getUserScore(this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int value) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(value));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool built in onCreate together with its loaded slot sound.
        soundPool.release();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button and reports the event as handled.
        onBackPressed();
        return true;
    }
}
