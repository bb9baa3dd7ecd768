/*
 * Runs a two-card betting game: the player picks dragon (first card), draw or tiger (second card),
 * stakes coins, and watches both cards shuffle for four seconds before a final pair settles the
 * round. onCreate binds the views, fills the rank and suit lists, builds the sound pool and wires
 * every listener. The paid button checks the balance, deducts the stake and starts the timer. The
 * free button shows a rewarded ad, and its dismissal after an earned reward plays a round at a
 * fixed stake of 100. Every result goes through winning_alert, which reloads the ad and the
 * balance. The listeners share selectedOptionPosition, bet_amount and SCREEN_ID, and a round reads
 * them when it settles.
 */
package com.fenrivik.multigaminglibmod.games;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fenrivik.multigaminglibmod.helpers.AddScoreHelper;
import com.fenrivik.multigaminglibmod.helpers.AdsHelper;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.CurrentScore;
import com.fenrivik.multigaminglibmod.helpers.PopUpHelper;
import com.fenrivik.multigaminglibmod.helpers.PrefHelper;
import com.fenrivik.multigaminglibmod.listeners.GetUserScoreCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.aviran.cookiebar2.CookieBar;

import timber.log.Timber;

/**
 * Single screen that owns all game state. The balance is never cached here; it is fetched through
 * currentScore each time it is needed.
 */
public class DragonTigerCardActivity extends AppCompatActivity {

    private static final String TAG = "DragonTigerCardActivity";
    /**
     * The tl_/bl_ views are the top-left and bottom-left corner labels of the two included card
     * layouts, with suffix 1 for the dragon card and 2 for the tiger card.
     */
    TextView tl_value_1, tl_value_2, bl_value_1, bl_value_2, tv_dragon, tv_draw, tv_tiger, bet_amount_tv;
    ImageView tl_icon_1, tl_icon_2, bl_icon_1, bl_icon_2, random_image_1, random_image_2;
    /**
     * Fetches the balance asynchronously and hands it back through GetUserScoreCallBack, so
     * anything that depends on the balance runs inside that callback.
     */
    CurrentScore currentScore = new CurrentScore();
    TextView score_spin_screen;

    /**
     * Passed to AddScoreHelper.addGameScore with every score change. It starts at 8, the paid
     * button sets it to 81 and the free button sets it to 82, so it holds whichever button was
     * pressed last.
     */
    int SCREEN_ID = 8;
    Button btn_get_card, btn_get_card_free, increase_bet, decrease_bet;


    /**
     * Ranks in ascending order. A card's index in this list is its strength, so the order must not
     * change: index 0 is "2" and index 12 is "A".
     */
    List<String> cardValues;
    /**
     * Suit drawables. They are only displayed and never compared.
     */
    List<Integer> cardIcons;
    /**
     * Current stake, changed in steps of 10 by the +/- buttons and never below 10 after a
     * decrease.
     */
    int bet_amount;
    LinearLayout score_layout;
    ImageView volume_on_off;

    private SoundPool soundPool;
    private int shuffle_sound;
    LinearLayout shuffle_layout_linear, layout_rewarded_button;

    /**
     * Holds the loaded rewarded ad, which can be shown once. It is null while nothing is loaded or
     * after the ad has been shown or failed to show.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by the reward listener and consumed in the dismiss callback, because the reward arrives
     * before the ad closes.
     */
    private boolean rewardEarned;
    private int selectedOptionPosition = -1; // 0 - Dragon , 1 - Draw, 2 - Tiger
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dragon_tiger_playing_card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Dragon Vs Tiger Card Game");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        View include_card_1 = findViewById(R.id.card_layout_1);
        View include_card_2 = findViewById(R.id.card_layout_2);
        btn_get_card = findViewById(R.id.btn_get_card);
        btn_get_card_free = findViewById(R.id.btn_get_card_free);
        tl_value_1 = include_card_1.findViewById(R.id.tl_val);
        tl_value_2 = include_card_2.findViewById(R.id.tl_val);
        bl_value_1 = include_card_1.findViewById(R.id.bl_value);
        bl_value_2 = include_card_2.findViewById(R.id.bl_value);
        tl_icon_1 = include_card_1.findViewById(R.id.tl_icon);
        tl_icon_2 = include_card_2.findViewById(R.id.tl_icon);
        bl_icon_1 = include_card_1.findViewById(R.id.bl_icon);
        bl_icon_2 = include_card_2.findViewById(R.id.bl_icon);
        random_image_1 = include_card_1.findViewById(R.id.random_image);
        random_image_2 = include_card_2.findViewById(R.id.random_image);
        tv_dragon = findViewById(R.id.tv_dragon);
        tv_draw = findViewById(R.id.tv_draw);
        tv_tiger = findViewById(R.id.tv_tiger);
        increase_bet = findViewById(R.id.increase_bet);
        decrease_bet = findViewById(R.id.decrease_bet);
        bet_amount_tv = findViewById(R.id.bet_amount);
        score_layout = findViewById(R.id.scorelayout);
        score_spin_screen = findViewById(R.id.score_spin_screen);
        volume_on_off = findViewById(R.id.ic_volume);
        shuffle_layout_linear = findViewById(R.id.shuffle_layout_linear);
        layout_rewarded_button = findViewById(R.id.layout_rewarded_button);

        cardValues = new ArrayList<>();
        cardIcons = new ArrayList<>();


        cardValues.add("2");
        cardValues.add("3");
        cardValues.add("4");
        cardValues.add("5");
        cardValues.add("6");
        cardValues.add("7");
        cardValues.add("8");
        cardValues.add("9");
        cardValues.add("10");
        cardValues.add("J");
        cardValues.add("Q");
        cardValues.add("K");
        cardValues.add("A");

        cardIcons.add(R.drawable.heart);
        cardIcons.add(R.drawable.diamond);
        cardIcons.add(R.drawable.club);
        cardIcons.add(R.drawable.spade);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        shuffle_sound = soundPool.load(this, R.raw.card_shuffle, 1);

        // Seeds the stake from the layout's initial text. Integer.parseInt throws if that text is
        // not a plain integer.
        bet_amount= Integer.parseInt(bet_amount_tv.getText().toString());
        loadRewardedAd();

        // The score row is made visible only once the balance arrives.
        currentScore.getUserScore(DragonTigerCardActivity.this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int score) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(score));
            }
        });


        // Sound preference: 1, which is also the default when the key is unset, means on; any
        // other value means off.
        if (PrefHelper.getPrefInt(this, "dragon_sound_on_off", 1) == 1) {
            volume_on_off.setImageResource(R.drawable.ic_sound_on);
        } else {
            volume_on_off.setImageResource(R.drawable.ic_sound_off);

        }


        // Flips the stored preference between 1 and 0 and swaps the icon. Playback code reads the
        // preference again on every round, so the change takes effect right away.
        volume_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefHelper.getPrefInt(DragonTigerCardActivity.this, "dragon_sound_on_off", 1) == 1) {
                    PrefHelper.setPrefInt(getApplicationContext(), "dragon_sound_on_off", 0);
                    volume_on_off.setImageResource(R.drawable.ic_sound_off);
                } else {
                    PrefHelper.setPrefInt(getApplicationContext(), "dragon_sound_on_off", 1);
                    volume_on_off.setImageResource(R.drawable.ic_sound_on);
                }
            }
        });


        btn_get_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the selection check, so it becomes 81 even when the prompt is shown
                // and no bet is placed.
                SCREEN_ID = 81;
                if (selectedOptionPosition == -1) {
                    PopUpHelper.ServiceMessagePopUp(DragonTigerCardActivity.this, "Do you want to bet on Dragon or Tiger? Please choose one!");
                } else {
                    // Re-reads the stake from the label, which the +/- listeners keep equal to
                    // bet_amount.
                    bet_amount = Integer.parseInt(bet_amount_tv.getText().toString());
                    currentScore.getUserScore(DragonTigerCardActivity.this, new GetUserScoreCallBack() {
                        @Override
                        public void userScore(int score) {
                            // The check runs on the freshly fetched balance. For example, with a
                            // balance of 50 and a stake of 60 the warning bar is shown and nothing
                            // is deducted.
                            if (score >= bet_amount) {
                                // Captures the stake for this round, so +/- clicks during the
                                // four-second shuffle do not change the payout.
                                int round_bet = bet_amount;

                                if (PrefHelper.getPrefInt(DragonTigerCardActivity.this, "dragon_sound_on_off", 1) == 1) {
                                    soundPool.play(shuffle_sound, 1, 1, 0, 0, 1);

                                }
                                //substract coins
                                AddScoreHelper.addGameScore(bet_amount * -1, DragonTigerCardActivity.this, SCREEN_ID);


                                // Runs about 40 ticks, 4000 ms at 100 ms each, and each tick shows
                                // a new random face. shuffle_layout_linear stays hidden while the
                                // timer runs and reappears in onFinish.
                                new CountDownTimer(4000, 100) {

                                    public void onTick(long millisUntilFinished) {
                                        generate_random_card_anim();
                                        shuffle_layout_linear.setVisibility(View.GONE);

                                    }

                                    public void onFinish() {
                                        // Only the ranks come back from
                                        // generate_random_card_final; the suits it drew are shown
                                        // but never compared.
                                        String[] card_index_val = generate_random_card_final();

                                        String card_1_value = card_index_val[0];
                                        String card_2_value = card_index_val[1];
                                        Timber.tag("CARD 1").d(String.valueOf(card_1_value));
                                        Timber.tag("CARD 2").d(String.valueOf(card_2_value));
                                        // Converts each rank to its strength. For example, K gives
                                        // index 11 and 9 gives index 7, and since 11 > 7 the
                                        // dragon card wins.
                                        int card_1_pos = cardValues.indexOf(card_1_value);
                                        int card_2_pos = cardValues.indexOf(card_2_value);
                                        Timber.tag("CARD 1 POS").d(String.valueOf(card_1_pos));
                                        Timber.tag("CARD 2 POS").d(String.valueOf(card_2_pos));
                                        // The three branches map the comparison onto
                                        // selectedOptionPosition: higher first card wins for 0,
                                        // equal ranks for 1, higher second card for 2.
                                        if (card_1_pos > card_2_pos) {
                                            if (selectedOptionPosition == 0) {
                                                Timber.tag("CARD BET RESULT").d("Dragon Selected and won!");
                                                //Dragon won and the user selected dragon
                                                int money = round_bet * Constants.DRAGON_TIGER_MULTIPLE;
                                                AddScoreHelper.addGameScore(money, DragonTigerCardActivity.this, SCREEN_ID);
                                                winning_alert(round_bet * Constants.DRAGON_TIGER_MULTIPLE, true, "");
                                            } else {
                                                winning_alert(0, false, "Dragon Won!");
                                            }
                                        } else if (card_1_pos == card_2_pos) {
                                            //Draw and the user selected draw
                                            if (selectedOptionPosition == 1) {
                                                Timber.tag("CARD BET RESULT").d("Draw Selected and won!");
                                                // A draw pays with DRAGON_TIGER_DRAW instead of
                                                // DRAGON_TIGER_MULTIPLE, so its payout can differ
                                                // from a dragon or tiger win.
                                                int money = round_bet * Constants.DRAGON_TIGER_DRAW;
                                                AddScoreHelper.addGameScore(money, DragonTigerCardActivity.this, SCREEN_ID);
                                                winning_alert(money, true, "");

                                            } else {
                                                winning_alert(0, false, "It was a Draw!");
                                            }
                                        } else {
                                            //Tiger won and the user selected tiger
                                            if (selectedOptionPosition == 2) {
                                                Timber.tag("CARD BET RESULT").d("Tiger Selected and won!");
                                                int money = round_bet * Constants.DRAGON_TIGER_MULTIPLE;
                                                AddScoreHelper.addGameScore(money, DragonTigerCardActivity.this, SCREEN_ID);
                                                winning_alert(round_bet * Constants.DRAGON_TIGER_MULTIPLE, true, "");
                                            } else {
                                                winning_alert(0, false, "Tiger Won!");
                                            }

                                        }
                                        // Brings back the layout that onTick hid, once the result
                                        // has been shown.
                                        shuffle_layout_linear.setVisibility(View.VISIBLE);


                                    }
                                }.start();
                            } else {
                                // Shown when the fetched balance is below the stake; no timer
                                // starts and no coins move.
                                CookieBar.build(DragonTigerCardActivity.this)
                                        .setTitle("Coins are little low!")
                                        .setMessage("You don't have enough coins. Earn some more!")
                                        .setCookiePosition(Gravity.TOP)
                                        .setIcon(R.drawable.ic_info)
                                        .setBackgroundColor(R.color.blue_500)
                                        .setDuration(5000) // 5s
                                        .show();
                            }
                        }
                    });


                }


            }
        });

        btn_get_card_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks score changes from the free path. The watch_video_free_shuffle round that
                // follows sets it to 82 again.
                SCREEN_ID = 82;
                if (selectedOptionPosition == -1) {
                    PopUpHelper.ServiceMessagePopUp(DragonTigerCardActivity.this, "Do you want to bet on Dragon or Tiger? Please choose one!");
                } else {

                    // No round starts here. The round runs from the ad's dismiss callback, and
                    // only if a reward was earned; if no ad is loaded, nothing happens beyond a
                    // log line.
                    showRewardedVideo();

                }
            }
        });
        tv_dragon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(tv_dragon, 0);
            }
        });
        tv_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(tv_draw, 1);
            }
        });
        tv_tiger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonSelection(tv_tiger, 2);
            }
        });
        increase_decrease_bet();

        AdsHelper.ShowNativeAds(getWindow().getDecorView().getRootView(), DragonTigerCardActivity.this);



    }

    /**
     * Plays a free round at a fixed stake of 100. Nothing is deducted, and a win adds 100 times
     * the relevant multiplier through the same three-way settlement as the paid round.
     */
    private void watch_video_free_shuffle() {
        SCREEN_ID = 82;
        if (selectedOptionPosition == -1) {
            PopUpHelper.ServiceMessagePopUp(DragonTigerCardActivity.this, "Do you want to bet on Dragon or Tiger? Please choose one!");
        } else {

            // When this is reached from the dismiss callback, that callback has already cleared
            // rewardedAd, so this call logs and returns at once.
            showRewardedVideo();
            // The fixed free stake. For example, a tiger win pays 100 * DRAGON_TIGER_MULTIPLE, and
            // any bet_amount set with the +/- buttons is ignored.
            int round_bet = 100;

            if (PrefHelper.getPrefInt(DragonTigerCardActivity.this, "dragon_sound_on_off", 1) == 1) {
                soundPool.play(shuffle_sound, 1, 1, 0, 0, 1);

            }



            // Uses the same four-second, 100 ms-tick shuffle as the paid round, hiding
            // shuffle_layout_linear until onFinish.
            new CountDownTimer(4000, 100) {

                public void onTick(long millisUntilFinished) {
                    generate_random_card_anim();
                    shuffle_layout_linear.setVisibility(View.GONE);

                }

                public void onFinish() {
                    String[] card_index_val = generate_random_card_final();

                    String card_1_value = card_index_val[0];
                    String card_2_value = card_index_val[1];
                    Timber.tag("CARD 1").d(String.valueOf(card_1_value));
                    Timber.tag("CARD 2").d(String.valueOf(card_2_value));
                    int card_1_pos = cardValues.indexOf(card_1_value);
                    int card_2_pos = cardValues.indexOf(card_2_value);
                    Timber.tag("CARD 1 POS").d(String.valueOf(card_1_pos));
                    Timber.tag("CARD 2 POS").d(String.valueOf(card_2_pos));
                    // Same comparison as the paid round: rank index only, with card 1 as dragon
                    // and card 2 as tiger.
                    if (card_1_pos > card_2_pos) {
                        if (selectedOptionPosition == 0) {
                            Timber.tag("CARD BET RESULT").d("Dragon Selected and won!");
                            //Dragon won and the user selected dragon
                            int money = round_bet * Constants.DRAGON_TIGER_MULTIPLE;
                            AddScoreHelper.addGameScore(money, DragonTigerCardActivity.this, SCREEN_ID);
                            winning_alert(round_bet * Constants.DRAGON_TIGER_MULTIPLE, true, "");
                        } else {
                            winning_alert(0, false, "Dragon Won!");
                        }
                    } else if (card_1_pos == card_2_pos) {
                        //Draw and the user selected draw
                        if (selectedOptionPosition == 1) {
                            Timber.tag("CARD BET RESULT").d("Draw Selected and won!");
                            int money = round_bet * Constants.DRAGON_TIGER_DRAW;
                            AddScoreHelper.addGameScore(money, DragonTigerCardActivity.this, SCREEN_ID);
                            winning_alert(money, true, "");

                        } else {
                            winning_alert(0, false, "It was a Draw!");
                        }
                    } else {
                        //Tiger won and the user selected tiger
                        if (selectedOptionPosition == 2) {
                            Timber.tag("CARD BET RESULT").d("Tiger Selected and won!");
                            int money = round_bet * Constants.DRAGON_TIGER_MULTIPLE;
                            AddScoreHelper.addGameScore(money, DragonTigerCardActivity.this, SCREEN_ID);
                            winning_alert(round_bet * Constants.DRAGON_TIGER_MULTIPLE, true, "");
                        } else {
                            winning_alert(0, false, "Tiger Won!");
                        }

                    }
                    // Shows the shuffle layout again after the free result.
                    shuffle_layout_linear.setVisibility(View.VISIBLE);


                }
            }.start();
        }
    }

    /**
     * Records the pick as 0 for dragon, 1 for draw or 2 for tiger, turns the clicked label green
     * and the other two grey. Clicking the current pick again returns early, so the highlight is
     * not redrawn.
     */
    private void handleButtonSelection(TextView view, int position) {
        // Check if the clicked option is already selected
        if (selectedOptionPosition == position) {
            // Do nothing if the option is already selected
            return;
        }

        // Update the selected option position
        selectedOptionPosition = position;

        // Highlight the selected option
        view.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_green);

        // Clear the selection from other buttons
        if(position == 0){
            tv_draw.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_grey);
            tv_tiger.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_grey);
        }else if(position == 1 ){
            tv_dragon.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_grey);
            tv_tiger.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_grey);
        }else{
            tv_dragon.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_grey);
            tv_draw.setBackgroundResource(R.drawable.btn_rounded_dragon_tiger_grey);
        }
    }

    /**
     * Animation frame only: one random rank and one random suit go to both cards, so the two cards
     * show the same face while shuffling. The result of a round never uses these values.
     */
    public void generate_random_card_anim() {
        Random random = new Random();
        String card_value = cardValues.get(random.nextInt(cardValues.size()));
        int card_icon = cardIcons.get(random.nextInt(cardIcons.size()));
        tl_value_1.setText(card_value);
        bl_value_1.setText(card_value);
        tl_icon_1.setImageResource(card_icon);
        bl_icon_1.setImageResource(card_icon);
        random_image_1.setImageResource(card_icon);
        tl_value_2.setText(card_value);
        bl_value_2.setText(card_value);
        tl_icon_2.setImageResource(card_icon);
        bl_icon_2.setImageResource(card_icon);
        random_image_2.setImageResource(card_icon);
    }

    /**
     * Draws the final rank and suit for each card independently and shows them. Index 0 of the
     * returned array is the dragon card's rank and index 1 is the tiger card's rank. Equal ranks
     * are possible, which is what makes a draw reachable.
     */
    public String[] generate_random_card_final() {
        String[] valueandimage = new String[2];
        Random random1 = new Random();
        String card_value_1 = cardValues.get(random1.nextInt(cardValues.size()));
        valueandimage[0] = card_value_1;
        int card_icon_1 = cardIcons.get(random1.nextInt(cardIcons.size()));
        tl_value_1.setText(card_value_1);
        bl_value_1.setText(card_value_1);
        tl_icon_1.setImageResource(card_icon_1);
        bl_icon_1.setImageResource(card_icon_1);
        random_image_1.setImageResource(card_icon_1);

        Random random2 = new Random();
        String card_value_2 = cardValues.get(random2.nextInt(cardValues.size()));
        valueandimage[1] = card_value_2;
        int card_icon_2 = cardIcons.get(random2.nextInt(cardIcons.size()));
        tl_value_2.setText(card_value_2);
        bl_value_2.setText(card_value_2);
        tl_icon_2.setImageResource(card_icon_2);
        bl_icon_2.setImageResource(card_icon_2);
        random_image_2.setImageResource(card_icon_2);

        return valueandimage;
    }

    /**
     * Attaches the stake buttons. Each click moves bet_amount by 10 and rewrites the label, which
     * the paid button parses back when a round starts.
     */
    public void increase_decrease_bet() {
        increase_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound and no balance check here; the balance is checked only when the
                // paid button is pressed.
                bet_amount = bet_amount + 10;
                bet_amount_tv.setText(String.valueOf(bet_amount));
            }
        });
        decrease_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a stake of 20 becomes 10, and a stake of 10 goes to 0 and is then
                // clamped back to 10.
                bet_amount = bet_amount - 10;
                if (bet_amount < 10) {
                    bet_amount = 10;
                }
                bet_amount_tv.setText(String.valueOf(bet_amount));

            }
        });
    }

    /**
     * Shows the round result. When valid is true, a green bar reports bet_money coins won;
     * otherwise a red bar uses winning_users as its title and bet_money is ignored. It then
     * refreshes the ad and the balance.
     */
    public void winning_alert(int bet_money, boolean valid, String winning_users) {
        if (valid) {
            CookieBar.build(this)
                    .setTitle("Congratulations!")
                    .setMessage(String.format("You won %s coins. Play more, win more!", bet_money))
                    .setCookiePosition(Gravity.BOTTOM)
                    .setIcon(R.drawable.ic_info)
                    .setBackgroundColor(R.color.green_500)
                    .setDuration(5000)
                    .show();
        } else {
            CookieBar.build(this)
                    .setTitle(winning_users)
                    .setMessage("You didn't win. Play again!")
                    .setCookiePosition(Gravity.BOTTOM)
                    .setIcon(R.drawable.ic_info)
                    .setBackgroundColor(R.color.red_500)
                    .setDuration(5000)
                    .show();
        }
        // Reloads the ad and re-fetches the balance so the shown score reflects the deduction and
        // any payout.
        reloadAdAndBalance();

    }
    /**
     * Requests a rewarded ad only when none is held, using the ad unit id from the string
     * resources. A successful load reveals the rewarded button layout.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(DragonTigerCardActivity.this,getResources().getString(R.string.rewarded), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Timber.tag(TAG).d(loadAdError.getMessage());
                    // Stays null after a failure, so the next call to loadRewardedAd requests
                    // again.
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    layout_rewarded_button.setVisibility(View.VISIBLE);
                    rewardedAd = ad;
                    Timber.tag(TAG).d("onAdLoaded");

                }
            });


        }

    }

    /**
     * Shows the held ad, or logs and returns when none is loaded. The callbacks clear rewardedAd
     * because an ad can be shown only once. The dismiss callback runs the free round only if the
     * reward listener fired first, and then loads the next ad.
     */
    private void showRewardedVideo() {
        if (rewardedAd == null) {
            Timber.tag(TAG).d("The rewarded ad wasn't ready yet.");
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {

                Timber.tag(TAG).d("onAdShowedFullScreenContent");

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Timber.tag(TAG).d("onAdFailedToShowFullScreenContent");

                // Clearing the ad lets a later loadRewardedAd request a fresh one; the free button
                // does nothing until that load succeeds.
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {

                // Cleared before watch_video_free_shuffle runs, which is why that method's own
                // showRewardedVideo call finds no ad.
                rewardedAd = null;
                Timber.tag(TAG).d("onAdDismissedFullScreenContent");
                if (rewardEarned) {
                    // Reset before the free round starts, so a later ad closed without a reward
                    // does not replay a round.
                    rewardEarned = false;
                    watch_video_free_shuffle();
                }
                // Fetches the next ad at once, so the free button can work again.
                loadRewardedAd();
                // Called when fullscreen content is dismissed.

            }

        });

        // The reward listener only sets the flag; the free round waits until the ad is dismissed.
        rewardedAd.show(DragonTigerCardActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {

                Timber.tag(TAG).d("The user earned the reward.");
                rewardEarned = true;


            }
        });
    }

    /**
     * Refreshes the ad and the balance each time the screen returns, for example after another
     * screen has changed the score.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadAdAndBalance();
    }

    private void reloadAdAndBalance() {
        loadRewardedAd();

        currentScore.getUserScore(DragonTigerCardActivity.this, new GetUserScoreCallBack() {
            @Override
            public void userScore(int score) {
                score_layout.setVisibility(View.VISIBLE);
                score_spin_screen.setText(String.valueOf(score));
            }
        });
    }

    /**
     * Releases the sound pool's native resources; soundPool cannot play after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * Up arrow in the toolbar behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
