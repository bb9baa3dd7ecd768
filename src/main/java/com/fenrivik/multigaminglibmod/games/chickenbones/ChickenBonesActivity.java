/*
 * Runs a betting tile game. The player picks a bet and taps Play, which checks the stored score
 * through CurrentScore, deducts the bet with AddScoreHelper and deals 25 face-down tiles, 20
 * chickens and 5 bones, in shuffled order. Each tap reveals one tile, updates the chicken and bone
 * counters and calls gameListener. gameListener sets the payout tier from the chicken count and,
 * once a bone is found, credits the winnings and shows a dialog that returns to the betting
 * layout. A shared preference turns the SoundPool effects on or off and is checked before each
 * sound is played.
 */
package com.fenrivik.multigaminglibmod.games.chickenbones;

import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.helpers.AddScoreHelper;
import com.fenrivik.multigaminglibmod.helpers.AdsHelper;
import com.fenrivik.multigaminglibmod.helpers.CurrentScore;
import com.fenrivik.multigaminglibmod.helpers.PrefHelper;
import com.fenrivik.multigaminglibmod.listeners.GetUserScoreCallBack;

import java.util.ArrayList;
import java.util.Collections;

import org.aviran.cookiebar2.CookieBar;

import timber.log.Timber;

public class ChickenBonesActivity extends AppCompatActivity {
    /**
     * Tiles for the current round, shuffled in setupChicken; the grid adapter is given this same
     * list, so click positions index straight into it.
     */
    ArrayList<ChickenModel> logolist = new ArrayList<>();
    /**
     * Counts of revealed chickens and bones this round, reset in setupChicken and passed to
     * gameListener after every tap.
     */
    int chicken = 0, bone = 0;
    TextView bet_amount_tv, bet_value_ingame;
    /**
     * bet_amount mirrors the number in bet_amount_tv and moves in steps of 10; winning_amount is
     * the payout for the chicken count reached so far and is credited when a bone appears.
     */
    int bet_amount, winning_amount;
    Button decrease_bet, increase_bet, btn_play_chicken_bones;
    TextView score_spin_screen;
    RelativeLayout score_layout;

    LinearLayout pre_game_layout, game_play_layout;
    TextView scorevalue;
    CurrentScore currentScore = new CurrentScore();
    /**
     * Preference key holding 1 for sound on and 0 for off; every read defaults to 1, so sound
     * starts on.
     */
    public static final String PREF_NAME = "chicken_bone_sound_on_off";
    ImageView volume_on_off;
    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load and passed to play.
     */
    private int chicken_sound, bone_sound, level_up_sound;

    /**
     * Passed with every AddScoreHelper.addGameScore call made from this screen.
     */
    int SCREEN_ID = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chickenbones);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Find Chickens, Skip Bones!");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        score_layout = findViewById(R.id.scorelayout);
        score_spin_screen = findViewById(R.id.score_spin_screen);
        scorevalue = findViewById(R.id.score_value);
        volume_on_off = findViewById(R.id.ic_volume);

        decrease_bet = findViewById(R.id.decrease_bet);
        increase_bet = findViewById(R.id.increase_bet);
        bet_amount_tv = findViewById(R.id.bet_amount);
        bet_value_ingame = findViewById(R.id.bet_value_ingame);
        btn_play_chicken_bones = findViewById(R.id.btn_play_chicken_bones);
        pre_game_layout = findViewById(R.id.pre_game_layout);
        game_play_layout = findViewById(R.id.game_play_layout);

        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // load the sound
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttrib)
                .build();

        chicken_sound = soundPool.load(this, R.raw.pluck_sound, 1);
        bone_sound = soundPool.load(this, R.raw.game_over_error_sound, 1);
        level_up_sound = soundPool.load(this, R.raw.level_up, 1);

        // The icon starts out matching the stored sound flag.
        if (PrefHelper.getPrefInt(this, PREF_NAME, 1) == 1) {
            volume_on_off.setImageResource(R.drawable.ic_sound_on);
        } else {
            volume_on_off.setImageResource(R.drawable.ic_sound_off);
        }

        volume_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag between 1 and 0 and swaps the icon; each sound call reads
                // the flag again, so the change takes effect on the next sound.
                if (PrefHelper.getPrefInt(ChickenBonesActivity.this, PREF_NAME, 1) == 1) {
                    PrefHelper.setPrefInt(getApplicationContext(), PREF_NAME, 0);
                    volume_on_off.setImageResource(R.drawable.ic_sound_off);

                } else {
                    PrefHelper.setPrefInt(getApplicationContext(), PREF_NAME, 1);
                    volume_on_off.setImageResource(R.drawable.ic_sound_on);
                }
            }
        });


        // Seeds the bet from the label's initial text, which must parse as an integer.
        bet_amount = Integer.parseInt(bet_amount_tv.getText().toString());
        increase_decrease_bet();
        // The score panel is made visible only once the callback delivers the player's score.
        currentScore.getUserScore(this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int score) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(score));
            }
        });
        btn_play_chicken_bones.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-reads the label so the round uses the bet that is shown.
                bet_amount = Integer.parseInt(bet_amount_tv.getText().toString());
                currentScore.getUserScore(ChickenBonesActivity.this, new GetUserScoreCallBack() {
                    @Override
                    public void userScore(int score) {
                        // A score below the bet shows a notice and keeps the betting screen; an
                        // equal score is enough, e.g. score 50 with bet 50 starts a round.
                        if (score < bet_amount) {
                            CookieBar.build(ChickenBonesActivity.this)
                                    .setTitle("Coins are little low!")
                                    .setMessage("You don't have enough coins. Earn some more!")
                                    .setCookiePosition(CookieBar.TOP)
                                    .setIcon(R.drawable.ic_info)
                                    .setBackgroundColor(R.color.blue_500)
                                    .setDuration(5000)
                                    .show();
                        } else {
                            // The bet is deducted up front by adding its negative; winnings are
                            // credited separately when the round ends in gameListener.
                            AddScoreHelper.addGameScore(bet_amount * -1, ChickenBonesActivity.this, SCREEN_ID);
                            pre_game_layout.setVisibility(View.GONE);
                            game_play_layout.setVisibility(View.VISIBLE);
                            bet_value_ingame.setText("" + bet_amount);
                            setupChicken(bet_amount);

                        }

                    }
                });

            }
        });

        AdsHelper.ShowNativeAds(this.getWindow().getDecorView().getRootView(), this);


    }

    /**
     * Resets the round state, deals the tiles and wires tap handling; bet_val stays fixed for the
     * whole round.
     */
    public void setupChicken(final int bet_val) {
        scorevalue.setText("0");
        winning_amount = 0;
        logolist.clear();
        chicken = 0;
        bone = 0;
        GridView gridview = findViewById(R.id.gridview);


        // Indices 0 to 19 become CHICKEN and 20 to 24 become BONE, giving 20 chickens and 5 bones
        // before the shuffle.
        for (int i = 0; i < 25; i++) {
            String assignedvalue = "CHICKEN";
            if (i >= 20) {
                assignedvalue = "BONE";
            }
            ChickenModel tile = new ChickenModel(R.drawable.serving_dish, assignedvalue);
            logolist.add(tile);
        }


        // Shuffling happens before the adapter is set, so grid position i shows list element i.
        Collections.shuffle(logolist);

        for (int i = 0; i < logolist.size(); i++) {
            Timber.tag("Asd").d(String.valueOf(i) + logolist.get(i).getAssignedvalue());
        }

        // Every tile shows the same serving-dish image until it is tapped.
        gridview.setAdapter(new ImageAdapter(this, logolist));


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The grid's child views are the ImageViews built by ImageAdapter, so this cast
                // holds.
                ImageView img = (ImageView) v;
                img.setOnClickListener(null);


                // The tile's tag decides which image it reveals, which counter goes up and which
                // sound plays when the flag is 1.
                if (logolist.get(position).getAssignedvalue().equals("CHICKEN")) {
                    img.setImageResource(R.drawable.chicken);
                    chicken++;

                    if (PrefHelper.getPrefInt(ChickenBonesActivity.this, PREF_NAME, 1) == 1) {
                        soundPool.play(chicken_sound, 1, 1, 0, 0, 1);
                    }
                } else {
                    img.setImageResource(R.drawable.bone);
                    bone++;

                    if (PrefHelper.getPrefInt(ChickenBonesActivity.this, PREF_NAME, 1) == 1) {
                        soundPool.play(bone_sound, 1, 1, 0, 0, 1);
                    }
                }
                gameListener(bone, chicken, bet_val);

            }
        });
        // Refreshes the score panel after the round is set up.
        currentScore.getUserScore(this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int score) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(score));
            }
        });

    }


    /**
     * Wires the two bet buttons; each click changes the bet by 10 and rewrites the label.
     */
    public void increase_decrease_bet() {
        increase_bet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bet_amount += 10;
                bet_amount_tv.setText(String.valueOf(bet_amount));
            }
        });


        decrease_bet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bet_amount -= 10;
                // The bet never drops below 10, e.g. 10 minus 10 gives 0, which is reset to 10.
                if (bet_amount < 10) {
                    bet_amount = 10;
                }
                bet_amount_tv.setText(String.valueOf(bet_amount));
            }
        });
    }

    /**
     * Called after every tap. A bone ends the round and pays winning_amount, and the chicken count
     * then picks the payout tier shown in the label.
     */
    public void gameListener(final int bone_num, int chicken_num, final int bet_val) {

        // A bone tap leaves the chicken count unchanged, so winning_amount still comes from
        // earlier taps, e.g. bet 20 with 6 chickens and then a bone credits 40.
        if (bone_num > 0) {
            AddScoreHelper.addGameScore(winning_amount, ChickenBonesActivity.this, SCREEN_ID);
            Toast.makeText(this, "GAME OVER!", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled, so Close is the only way out; it restores the
            // betting layout and requests an interstitial ad.
            builder.setCancelable(false);
            builder.setTitle("Oh! oh.. you found a bone!");

            builder.setMessage("Your Bet: " + bet_val + "\n" + "You won: " + winning_amount);
            builder.setPositiveButton(
                    "Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            pre_game_layout.setVisibility(View.VISIBLE);
                            game_play_layout.setVisibility(View.GONE);
                            AdsHelper.showForceInterstitialAdAsperNetwork(ChickenBonesActivity.this, getApplicationContext());

                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        // Payout tiers: below 5 chickens the label shows 0 and winning_amount keeps the 0 set in
        // setupChicken; 5 to 9 pays double, 10 to 19 triple and all 20 ten times, e.g. bet 30 with
        // 12 chickens gives 90.
        if (chicken_num < 5) {
            scorevalue.setText("0");

        } else if (chicken_num >= 5 && chicken_num < 10) {
            scorevalue.setText("" + bet_val * 2);
            winning_amount = bet_val * 2;
        } else if (chicken_num >= 10 && chicken_num < 20) {
            scorevalue.setText("" + bet_val * 3);
            winning_amount = bet_val * 3;
        } else if (chicken_num == 20) {

            scorevalue.setText("" + bet_val * 10);
            winning_amount = bet_val * 10;
        }

        // The level-up sound plays on the taps that first reach 5, 10 or 20 chickens.
        if (chicken_num == 5 || chicken_num == 10 || chicken_num == 20) {
            if (PrefHelper.getPrefInt(this, PREF_NAME, 1) == 1) {
                soundPool.play(level_up_sound, 1, 1, 0, 0, 1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool's native resources when the screen goes away.
        soundPool.release();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }
}
