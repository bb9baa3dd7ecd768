/*
 * Runs the shared player screen of the radio and news app. onCreate copies saved preferences into
 * the static Setting fields, picks a theme and one of three layouts from the now-playing style,
 * binds the mini player and the expanded player inside a sliding panel, and sends user actions to
 * PlayService as intent actions. Playback state comes back through GlobalBus: sticky MessageEvent
 * and ItemSong events update buffering, the play/pause icons, the song name, recording state and
 * artwork. The play list, position, mode ("radio" or "demando") and player live in Setting, and
 * the sleep timer lives in SharedPref. Two handler loops repeat each second, one for the on-demand
 * seek bar and one for the sleep countdown, and bus registration is tied to onStart and onStop.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.navigation.NavigationView;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.multigaminglibmod.NativeAds.NativeTemplateStyle;
import com.fenrivik.multigaminglibmod.NativeAds.TemplateView;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.Receiver.MyReceiver;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.SharedPref.SharedPref;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.Utils.MYRecord;
import com.fenrivik.allnepalifmradionews.Utils.MessageEvent;
import com.fenrivik.allnepalifmradionews.Utils.NavigationUtil;
import com.fenrivik.allnepalifmradionews.asyncTask.GetRating;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadUpdate;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.fenrivik.allnepalifmradionews.nepalinewsportals.NewsSourceActivity;
import com.fenrivik.allnepalifmradionews.preferences.PreferenceUtil;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import player.base.activity.listeners.ArtworkBlurTarget;
import player.base.activity.listeners.CancelTimerListener;
import player.base.activity.listeners.CloseRatingListener;
import player.base.activity.listeners.CountdownRunnable;
import player.base.activity.listeners.FullArtworkTarget;
import player.base.activity.listeners.LaterRatingListener;
import player.base.activity.listeners.PermissionDismissListener;
import player.base.activity.listeners.PermissionSettingsListener;
import player.base.activity.listeners.RatingCallback;
import player.base.activity.listeners.StopTimerListener;
import player.base.activity.listeners.SubmitRatingListener;
import player.base.activity.listeners.UpdateCheckCallback;

import shared.view.image.helper.ImageHelper;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields are public and stay null until onCreate has called setContentView and
 * findViewById. The listener objects built in this class, such as CountdownRunnable and
 * RatingCallback, are handed the activity itself and read these fields through it.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Visible only in "demando" mode. Its progress is a percentage of the track, written by
     * seekUpdation and read back when the user releases the thumb.
     */
    public SeekBar progressSeekBar;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public SlidingUpPanelLayout slidingLayout;
    public RelativeLayout minHeader;
    public RelativeLayout miniPlayerBottom;
    /**
     * playButton (mini player) and mainPlayButton (expanded player) always get the same icon in
     * changePlayPauseIcon. isBuffering hides only playButton.
     */
    public ImageView nextButton, previousButton, playButton, mainPlayButton, favoriteButton, timerIcon, bigArtImage, blurArtImage;
    public ImageView microphoneIcon;
    public Button recordButton,timerButton;
    public LinearLayout bottomLayout;
    /**
     * timerText and mainTimerText both show the same sleep countdown string, and updateCountdown
     * shows or hides them together.
     */
    public TextView titleText, categoryText, nameText, songNameText, timerText, mainTimerText;
    public TextView currentTimeText, durationText;
    public ProgressBar bufferingBar, mainBufferingBar;
    public RatingBar ratingBar;
    public SharedPref sharedPref;
    public CardView nowPlayingCard;
    /**
     * Read once in onCreate from Settings.Secure and sent with the single-song rating request.
     */
    public String androidId;
    public Methods methods;
    /**
     * A new Dialog is assigned on each tap of the rate icon. The submit, later and close listeners
     * receive the activity and can reach the dialog through this field.
     */
    public Dialog ratingDialog;
    public DBHelper dbHelper;
    /**
     * Started and stopped only through toggleRecording. Its state is tracked by
     * Setting.canRecordNew.
     */
    public MYRecord recorder;



    public SeekBar volumeSeekBar;
    public AudioManager audioManager;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so posted runnables may touch views.
     */
    public Handler handler = new Handler();
    /**
     * Calls seekUpdation, which posts this same runnable again after one second, forming the
     * seek-bar refresh loop. onPause removes it.
     */
    public Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    }; 

    // Shows the remaining sleep-timer time, or hides the timer texts once it has run out.
    public static void updateCountdown(BaseActivity baseActivity, long endTime) {
        // Fails fast with a NullPointerException when no activity is given.
        Objects.requireNonNull(baseActivity);
        // endTime is an absolute wall-clock time in milliseconds, so the remaining time shrinks on
        // each call.
        long remaining = endTime - System.currentTimeMillis();
        if (remaining > 0) {
            // Example: remaining 3,723,000 ms gives toHours 1, toMinutes 62 % 60 = 2 and toSeconds
            // 3723 % 60 = 3, so "01:02:03". Hours are not wrapped, so 25 hours shows "25:00:00".
            String format = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(remaining), TimeUnit.MILLISECONDS.toMinutes(remaining) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(remaining) % TimeUnit.MINUTES.toSeconds(1));
            baseActivity.timerText.setVisibility(View.VISIBLE);
            baseActivity.timerText.setText(format);
            baseActivity.mainTimerText.setVisibility(View.VISIBLE);
            baseActivity.mainTimerText.setText(format);
            // The CountdownRunnable is posted again every second with the same end time. The
            // chain stops once the remaining time is zero or less, because then nothing is posted.
            new Handler().postDelayed(new CountdownRunnable(baseActivity, endTime, format),  1000);
            return;
        }
        // Reached when the end time has passed. This hides both texts and also ends the countdown
        // chain.
        baseActivity.timerText.setVisibility(View.GONE);
        baseActivity.mainTimerText.setVisibility(View.GONE);
    }

    /**
     * Loads one native ad only when Setting.isAdmobNativeAd is true, using Setting.ad_native_id,
     * and places it in the template view nativeTemplateViewbase. A failed load is only logged, so
     * the template keeps the visibility the layout gave it.
     */
    public void ShowNativeAdsBase() {
        if (Setting.isAdmobNativeAd) {
            new AdLoader.Builder(this, Setting.ad_native_id).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // The ad can arrive after the activity is gone. It is then destroyed to free
                    // its resources and never bound to a view.
                    if (isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    TemplateView templateView = findViewById(R.id.nativeTemplateViewbase);
                    // The template becomes visible only once an ad has arrived.
                    templateView.setVisibility(View.VISIBLE);
                    templateView.setStyles(styles);
                    templateView.setNativeAd(nativeAd);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("Ads Native", loadAdError.toString());
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder()
                    .addTestDevice("9BCF751495CC14189F080EEFF09942B0")
                    .addTestDevice("2289314E0E0EDB5C23856C2CAEF985C3")
                    .addTestDevice("78B2444E1E4A05F8945FF0BDEB6866CF")
                    .addTestDevice("B4F63723D5669020DDFA8E0404393330")
                    .addTestDevice("D94C8F5258429754BD13DB78131EC54F")
                    .addTestDevice("CC05FE49A6AE457B8AC993FB40AAED10")
                    .addTestDevice("8B35743875691708F07FB6F2270AB982")
                    .addTestDevice("C83293FBE327D79E9C7129544D6859AA")
                    .build());
        }
    } 

    /**
     * Red filled icon for a favourite, outline otherwise. The Boolean is unboxed, so null would
     * throw.
     */
    public void changeFav(Boolean isFav) {
        if (isFav) {
           ImageHelper.setDrawable(this, R.drawable.ic_favourite_red, favoriteButton);
            return;
        }
        ImageHelper.setDrawable(this, R.drawable.ic_favourite_outline, favoriteButton);
    }

    /**
     * A play icon means playback is stopped or paused, and a pause icon means it is playing. Both
     * player buttons are kept in step.
     */
    public void changePlayPauseIcon(Boolean isPlaying) {
        if (!isPlaying) {
            ImageHelper.setDrawable(this, R.drawable.ic_play, playButton);
           ImageHelper.setDrawable(this, R.drawable.ic_play, mainPlayButton);

        } else {

            ImageHelper.setDrawable(this, R.drawable.ic_pause, playButton);
            ImageHelper.setDrawable(this, R.drawable.ic_pause, mainPlayButton);
        }
        // Called after every icon change so the on-demand seek loop restarts when playback
        // resumes. seekUpdation re-posts itself only while the player has playWhenReady set.
        seekUpdation();
    } 

    /**
     * Called from onSongChange with "home". Only the value "home_fragments" skips adding the item
     * to the recent list.
     */
    public void changeText(ItemSong itemSong, String from) {
        titleText.setText(itemSong.getTitle());
        categoryText.setText(itemSong.getCategory_name());
        nameText.setText(itemSong.getTitle());
        // The large artwork shows the default radio icon until Picasso finishes loading the image.
        Picasso.get().load(itemSong.getImage()).placeholder(R.drawable.default_radio_icon).into(bigArtImage);
        // Rating, favourite state and the recent list apply only in "radio" mode.
        if (Setting.Radio.equals("radio")) {
            // The average rating may have a fraction, such as "3.5"; parseFloat throws on "".
            ratingBar.setRating(Float.parseFloat(itemSong.getAverageRating()));
            changeFav(dbHelper.isFav(itemSong.getId()));
            if (!from.equals("home_fragments")) {
                // The recent entry is taken from Setting.arrayList_play at Setting.playPos, not
                // from itemSong, so that list and index must already point at the playing item.
                dbHelper.addToRecent(Setting.arrayList_play.get(Setting.playPos));
            }
        }
        // In "demando" mode the seek bar and both time labels are shown and the bottom action
        // layout is hidden. Every other mode does the reverse.
        if (Setting.Radio.equals("demando")) {
            bottomLayout.setVisibility(View.GONE);
            progressSeekBar.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            durationText.setText(itemSong.getDuration());
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            progressSeekBar.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.GONE);
        }
        // Now_Play is the ordinal of the saved now-playing screen. A value of 1 blurs the artwork
        // into blurArtImage, 2 paints a gradient on blurArtImage, and 3 loads full artwork and
        // paints a gradient on the playy layout. A value of 0 or any other value does no artwork
        // work here.
        if (Setting.Now_Play != 1) {
            if (Setting.Now_Play == 2) {
                new LoadColor(this.blurArtImage, this.titleText).execute(itemSong.getImage());
            } else if (Setting.Now_Play == 3) {
                RelativeLayout playerLayout = findViewById(R.id.playy);
                FullArtworkTarget fullArtworkTarget = new FullArtworkTarget(this, itemSong);
                // Picasso keeps only a weak reference to a Target. Storing the target as the
                // view's tag keeps it reachable until the image arrives, and it also replaces the
                // previous target held there.
                this.blurArtImage.setTag(fullArtworkTarget);
                Picasso.get().load(itemSong.getImage()).placeholder(R.color.news1).into(fullArtworkTarget);
                new LoadColor(playerLayout, titleText).execute(itemSong.getImage());
            }
        } else {
            ArtworkBlurTarget artworkBlurTarget = new ArtworkBlurTarget(this, itemSong);
            blurArtImage.setTag(artworkBlurTarget);
            Picasso.get().load(itemSong.getImage()).placeholder(R.color.news1).into(artworkBlurTarget);
        }
    }


    /**
     * Returns false only on API 23 and above when WRITE_EXTERNAL_STORAGE is not yet granted, and
     * below API 23 it returns true. When permission is missing it shows a rationale dialog or
     * requests the permission directly, and it returns false at once. The grant arrives later with
     * request code 101, so the caller must be triggered again.
     */
    public Boolean checkRecord() {
        Boolean granted = true;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.ic_data_connection);
                    builder.setTitle("Storage Permission!");
                    builder.setMessage(R.string.permission_storage_detail);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                }
                // Shown in both branches, whether the rationale dialog or the system request comes
                // up.
                methods.showSnackBarError("Permission is needed to use Record Feature");
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Only checks RECORD_AUDIO. It never asks the user for it.
     */
    public Boolean checkVisualizer() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * On API 23 and above a missing RECORD_AUDIO is requested with code 101 and false is returned
     * at once, before the user answers. Returns true when already granted or below API 23.
     */
    public Boolean checkVisualizer_true() {
        Boolean granted = true;
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 101);
                granted = false;
            }
        }
        return granted;
    }


    @Override
    public void onCreate(Bundle bundle) {
        // The theme is chosen before super.onCreate and setContentView, because a theme set after
        // the views are inflated does not style them.
        this.sharedPref = new SharedPref(this);
        if (this.sharedPref.getNightMode()) {
            Setting.Dark_Mode = true;
            setTheme(R.style.AppTheme2);
        } else {
            Setting.Dark_Mode = false;
            setTheme(R.style.AppTheme);
        }

        // Ordinals 0 to 3 are used below to pick the layout and the artwork style.
        Setting.Now_Play = PreferenceUtil.getInstance(this).getNowPlayingScreen().ordinal();
        Setting.get_color_my = sharedPref.getColor_my();

        if (this.sharedPref.getStatusBar()) {
            Setting.StatusBar = true;
        } else {
            Setting.StatusBar = false;
        }
        if (this.sharedPref.getToolbar_Color()) {
            Setting.ToolBar_Color = true;
        } else {
            Setting.ToolBar_Color = false;
        }
        super.onCreate(bundle);
        // Layout choice: Now_Play 2 gives activity_base_co, 3 gives activity_base_full, and 0, 1
        // or any other value gives activity_base. Every one of these layouts must contain all the
        // ids looked up below, because the found views are used without null checks.
        if (!(Setting.Now_Play == 0 || Setting.Now_Play == 1)) {
            if (Setting.Now_Play != 2) {
                if (Setting.Now_Play != 3) {
                    setContentView(R.layout.activity_base);
                } else {
                    setContentView(R.layout.activity_base_full);
                }
            } else {
                setContentView(R.layout.activity_base_co);
            }
        } else {
            setContentView(R.layout.activity_base);
        }
        this.dbHelper = new DBHelper(this);
        // Shared static context, set again in onSongChange each time a song event arrives.
        Setting.context = this;
        this.androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        this.methods = new Methods(this);
        this.recorder = new MYRecord(this);

        // The update check runs only with a network connection. Its result is handled by
        // UpdateCheckCallback.
        if (this.methods.isNetworkAvailable()) { 
            new LoadUpdate(this, new UpdateCheckCallback(this)).execute();
        }

        this.methods.forceRTLIfSupported(getWindow());
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.nav_view);
        this.methods.Toolbar_Color(this.toolbar, getWindow(), getSupportActionBar(), "Home");
        this.methods.setStatusBar(getWindow());
        // The drawer indicator is disabled further down. The toolbar then shows the home-as-up
        // icon chosen below, and a tap on it reaches setToolbarNavigationClickListener, which
        // opens the drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Dark mode and a coloured toolbar both use ic_menu2, and only the coloured toolbar also
        // turns the title white. The light default uses ic_menu1.
        if (Setting.Dark_Mode) {
            actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu2);
        } else if (Setting.ToolBar_Color) {
            actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu2);
            this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu1);
        }
        this.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState runs before the indicator is disabled, so the toggle matches the drawer's
        // current state.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        this.slidingLayout = findViewById(R.id.sliding_layout);
        this.minHeader = findViewById(R.id.min_header);
        this.miniPlayerBottom = findViewById(R.id.mini_player_bottom);
        this.slidingLayout.setTouchEnabled(true);
        this.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
                // At 0 the panel is collapsed and the mini header is fully shown. Between 0 and 1
                // it fades with alpha 1 - slideOffset, so 0.25 gives 0.75. When expanded it is
                // hidden.
                if (slideOffset == 0.0f) {
                    BaseActivity.this.minHeader.setVisibility(View.VISIBLE);
                    BaseActivity.this.minHeader.setAlpha(1.0f);
                } else if (slideOffset <= 0.0f || slideOffset >= 1.0f) {
                    BaseActivity.this.minHeader.setVisibility(View.INVISIBLE);
                } else {
                    BaseActivity.this.minHeader.setVisibility(View.VISIBLE);
                    BaseActivity.this.minHeader.setAlpha(1.0f - slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        // A tap anywhere on the mini player bar expands the full player panel.
        this.miniPlayerBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        this.playButton = findViewById(R.id.play);
        this.titleText = findViewById(R.id.tb_title);
        this.bufferingBar = findViewById(R.id.progressBar);
        this.timerText = findViewById(R.id.textView_timer);
        this.mainTimerText = findViewById(R.id.textView_timer_main);
        this.mainBufferingBar = findViewById(R.id.main_progressBar);
        this.categoryText = findViewById(R.id.name_cat);
        this.nameText = findViewById(R.id.name);
        this.timerIcon = findViewById(R.id.timer);
        this.previousButton = findViewById(R.id.previous);
        this.mainPlayButton = findViewById(R.id.main_play);
        this.nextButton = findViewById(R.id.next);
        this.microphoneIcon = findViewById(R.id.microphone);
        this.bigArtImage = findViewById(R.id.big_image);
        this.blurArtImage = findViewById(R.id.blur);
        this.songNameText = findViewById(R.id.textView_song);
        this.ratingBar = findViewById(R.id.rb_music);
        this.favoriteButton = findViewById(R.id.bottombar_img_Favorite);
        this.bottomLayout = findViewById(R.id.layout_bott22);
        this.recordButton = findViewById(R.id.btn_record);
        this.timerButton = findViewById(R.id.btn_timer);
        this.nowPlayingCard = findViewById(R.id.card_nepali_news_nowplaying);
        // All these views share this activity's onClick, which dispatches on the view id.
        this.playButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.timerIcon.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.mainPlayButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.microphoneIcon.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
        this.timerButton.setOnClickListener(this);
        this.nowPlayingCard.setOnClickListener(this);
        // Runs after songNameText has been found, because updateSongName writes to it.
        updateSongName();

        // The report screen opens only in "radio" mode with a non-empty play list. Otherwise the
        // tap does nothing.
        findViewById(R.id.iv_max_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Setting.arrayList_play.size() != 0 && Setting.Radio.equals("radio")) {
                    NavigationUtil.ReportActivity(BaseActivity.this);
                }
            }
        });
        findViewById(R.id.iv_music_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Setting.arrayList_play.size() > 0) {
                    BaseActivity baseActivity = BaseActivity.this;
                    baseActivity.ratingDialog = new Dialog(baseActivity);
                    baseActivity.ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    baseActivity.ratingDialog.setContentView(R.layout.layout_review);
                    ImageView closeButton = baseActivity.ratingDialog.findViewById(R.id.iv_rate_close);
                    TextView rateText = baseActivity.ratingDialog.findViewById(R.id.tv_rate);
                    RatingBar userRatingBar = baseActivity.ratingDialog.findViewById(R.id.rb_add);
                    Button submitButton = baseActivity.ratingDialog.findViewById(R.id.button_submit_rating);
                    Button laterButton = baseActivity.ratingDialog.findViewById(R.id.button_later_rating);
                    EditText messageEdit = baseActivity.ratingDialog.findViewById(R.id.et_report);
                    // A step size of 1 limits the user's rating to whole stars.
                    userRatingBar.setStepSize(Float.parseFloat("1"));
                    // With no stored user rating ("" or "0"), the rating is fetched with a
                    // "single_song_rate" request for this device id and song id, and
                    // RatingCallback fills the bar, message and text. A stored non-zero rating is
                    // shown with its message. A value such as "00" passes both string checks but
                    // parses to 0, so it falls to the last branch and shows one star. A
                    // non-numeric value throws NumberFormatException.
                    if (Setting.arrayList_play.get(Setting.playPos).getUserRating().equals("") || Setting.arrayList_play.get(Setting.playPos).getUserRating().equals("0")) {
                        new GetRating(new RatingCallback(baseActivity, userRatingBar, messageEdit, rateText), baseActivity.methods.getAPIRequest("single_song_rate", 0, baseActivity.androidId, Setting.arrayList_play.get(Setting.playPos).getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
                    } else if (Integer.parseInt(Setting.arrayList_play.get(Setting.playPos).getUserRating()) != 0 && !Setting.arrayList_play.get(Setting.playPos).getUserRating().equals("")) {
                        rateText.setText(baseActivity.getString(R.string.thanks_for_rating));
                        messageEdit.setText(Setting.arrayList_play.get(Setting.playPos).getUserMessage());
                        userRatingBar.setRating(Integer.parseInt(Setting.arrayList_play.get(Setting.playPos).getUserRating()));
                    } else {
                        userRatingBar.setRating(1.0f);
                    }
                    submitButton.setOnClickListener(new SubmitRatingListener(baseActivity, userRatingBar, messageEdit));
                    laterButton.setOnClickListener(new LaterRatingListener(baseActivity));
                    closeButton.setOnClickListener(new CloseRatingListener(baseActivity));
                    // The dialog ignores back presses and outside taps, so it closes only through
                    // the submit, later or close buttons.
                    baseActivity.ratingDialog.setCancelable(false);
                    baseActivity.ratingDialog.setCanceledOnTouchOutside(false);
                    baseActivity.ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    baseActivity.ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    baseActivity.ratingDialog.show();
                    // The size is set after show() so that it applies to the created window.
                    baseActivity.ratingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        // The equalizer opens only when a PlayService instance exists. Otherwise a toast says the
        // radio has not started.
        findViewById(R.id.equalizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlayService.getInstance() != null) {
                    NavigationUtil.EqualizerActivity(BaseActivity.this);
                } else {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.not_start_fm), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.iv_music_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Setting.arrayList_play.size() > 0) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // The shared text is the title, a blank line, the category name and a store
                    // link built from this app's package name.
                    intent.putExtra("android.intent.extra.TEXT", Setting.arrayList_play.get(Setting.playPos).getTitle() + "\n\n"
                            + Setting.arrayList_play.get(Setting.playPos).getCategory_name() + "\n"
                            + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.setType("text/plain");
                    BaseActivity.this.startActivity(intent);
                    return;
                }
                Toast.makeText(BaseActivity.this, getResources().getString(R.string.not_start_fm), Toast.LENGTH_SHORT).show();
            }
        });
        // Setting a listener makes these layouts clickable, so taps on them are used up here and
        // do not reach the views behind them.
        findViewById(R.id.rl_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.rl_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.volumeSeekBar = findViewById(R.id.seekBar);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range and start value come from AudioManager.STREAM_MUSIC.
        this.volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // fromUser is not checked, so the setProgress calls in onKeyUp and onKeyDown also run this
        // and set the stream volume to the level just read.
        this.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The volume is set on the player's own stream type. If that call fails, for
                    // example with no player yet, it falls back to STREAM_MUSIC, the same stream the
                    // bar's range was read from. Flag 0 shows no system volume UI.
                    BaseActivity.this.audioManager.setStreamVolume(Util.getStreamTypeForAudioUsage(Setting.exoPlayer_Radio.getAudioAttributes().usage), progress, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Sets the starting timer and microphone icons before any bus events arrive.
        updateSleepAndRecordIcons();
        // The permission prompt appears only when the visualizer is enabled, the saved
        // check-permission flag is set and RECORD_AUDIO is missing. Its two buttons are handled by
        // PermissionSettingsListener and PermissionDismissListener.
        if (Setting.visualizer) {
            if (this.sharedPref.getCheckPermission()) {
                if (!checkVisualizer()) {
                    AlertDialog.Builder builder;
                    if (Setting.Dark_Mode) {
                        builder = new AlertDialog.Builder(this, R.style.ThemeDialog2);
                    } else {
                        builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
                    }
                    builder.setTitle(getString(R.string.permissions_required));
                    builder.setMessage(getString(R.string.set_permission));
                    builder.setPositiveButton(getString(R.string.permission_granted), new PermissionSettingsListener(this));
                    builder.setNegativeButton(getString(R.string.cancel), new PermissionDismissListener(this));
                    builder.show();
                }
            } 
        }
        ShowNativeAdsBase();
        // These are found here, before onStart registers on the bus. onStart always runs after
        // onCreate, so a sticky ItemSong delivered to changeText finds them set.
        this.currentTimeText = findViewById(R.id.tv_current_time);
        this.durationText = findViewById(R.id.tv_time);
        this.progressSeekBar = findViewById(R.id.audio_progress_control);
        this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only when the user lets go of the thumb. The percentage is
                // turned into a position with the track duration from methods.calculateTime and
                // sent to PlayService as the "seekto" extra. An empty play list or a bad duration
                // throws, and that exception is printed and ignored.
                int progress = seekBar.getProgress();
                try {
                    if (Setting.Radio.equals("demando")) {
                        Intent intent = new Intent(BaseActivity.this, PlayService.class);
                        intent.setAction("action.ACTION_SEEKTO");
                        intent.putExtra("seekto", methods.getSeekFromPercentage(progress, methods.calculateTime(Setting.arrayList_play.get(Setting.playPos).getDuration())));
                        BaseActivity.this.startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * In "demando" mode the song line is blanked with a single space. In other modes it shows
     * Setting.songName as set by the player side.
     */
    public final void updateSongName() {
        if (Setting.Radio.equals("demando")) {
            this.songNameText.setText(" ");
        } else {
            this.songNameText.setText(Setting.songName);
        }
    }

    /**
     * Setting.canRecordNew true means no recording is running, so a tap starts one, and false
     * means a tap stops the current one. Starting requires "radio" mode, storage permission and a
     * PlayService instance that is playing.
     */
    public final void toggleRecording() {
        if (Setting.Radio.equals("radio")) {
            if (checkRecord()) {
                if (Setting.canRecordNew) {
                    // With no service or no active playback, nothing is recorded and an error
                    // snackbar is shown.
                    if (PlayService.getInstance() == null || !PlayService.getInstance().isPlaying()) {
                        this.methods.showSnackBarError(getResources().getString(R.string.not_start_fm));
                        return;
                    } else {
                        this.recorder.Stard_Record();
                        if (Setting.Dark_Mode) {
                           ImageHelper.setDrawable(this, R.drawable.ic_record_pause, microphoneIcon);
                        } else {
                           ImageHelper.setDrawable(this, R.drawable.ic_record_pause, microphoneIcon);
                        }
                        this.methods.showSnackBar(getResources().getString(R.string.recording_start));
                    }
                } else {
                    this.recorder.Stop_Record();
                    if (Setting.Dark_Mode) {
                       ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
                    } else {
                       ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
                    }
                    this.methods.showSnackBar(getResources().getString(R.string.recording_complite));
                }
            }
        } else {
            this.methods.showSnackBarError(getResources().getString(R.string.recording_only));
        }
    }

    /**
     * An active sleep timer tints the timer icon red; otherwise the tint is cleared. All other
     * branches set the same plain icons.
     */
    public final void updateSleepAndRecordIcons() {
        // The tint is cleared first so a red tint from an earlier active timer does not stay after
        // the timer ends.
        ImageViewCompat.setImageTintList(this.timerIcon, null);
        if (this.sharedPref.getIsSleepTimeOn()) {
           ImageHelper.setDrawable(this, R.drawable.ic_timer, timerIcon);
            ImageViewCompat.setImageTintList(this.timerIcon, ColorStateList.valueOf(getResources().getColor(R.color.gnt_red)));
        } else if (Setting.Dark_Mode) {
           ImageHelper.setDrawable(this, R.drawable.ic_timer, timerIcon);
        } else {
            if (Setting.Now_Play == 3) {
                ImageHelper.setDrawable(this, R.drawable.ic_timer, timerIcon);
            } else if (Setting.Now_Play != 3) {
               ImageHelper.setDrawable(this, R.drawable.ic_timer, timerIcon);
            } else {
               ImageHelper.setDrawable(this, R.drawable.ic_timer, timerIcon);
            }
        }
        if (!Setting.canRecordNew) {
            if (Setting.Dark_Mode) {
               ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
            } else {
                if (Setting.Now_Play != 3) {
                   ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
                } else if (Setting.Now_Play != 3) {
                   ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
                } else {
                   ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
                }
            }
        } else if (Setting.Dark_Mode) {
           ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
        } else {
            if (Setting.Now_Play == 3) {
                ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
            } else if (Setting.Now_Play != 3) {
               ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
            } else {
               ImageHelper.setDrawable(this, R.drawable.ic_record_radio, microphoneIcon);
            }
        }
        this.sharedPref.setCheckSleepTime();
    }

    @Override
    public void onClick(View view) {
        // Pairs of ids share one action: btn_record and microphone, btn_timer and timer, main_play
        // and play. Unknown ids fall to default and do nothing.
        switch (view.getId()) {
            case R.id.bottombar_img_Favorite:
                if (Setting.arrayList_play.size() > 0) {
                    fav();
                    return;
                } else {
                    Toast.makeText(this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.btn_record:
            case R.id.microphone:
                toggleRecording();
                return;
            case R.id.card_nepali_news_nowplaying:
                startActivity(new Intent(this, NewsSourceActivity.class));
                return;
            case R.id.btn_timer:
            case R.id.timer:
                // The timer needs a running PlayService. With a timer already on, a dialog asks to
                // stop it through StopTimerListener or keep it through CancelTimerListener.
                // Otherwise the picker dialog in timer_st opens.
                if (PlayService.getInstance() != null) {
                    if (sharedPref.getIsSleepTimeOn()) {
                        AlertDialog.Builder builder;
                        if (Setting.Dark_Mode) {
                            builder = new AlertDialog.Builder(this, R.style.ThemeDialog2);
                        } else {
                            builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
                        }
                        builder.setCancelable(false);
                        builder.setTitle(getString(R.string.cancel_timer));
                        builder.setMessage(getString(R.string.sure_cancel_timer));
                        builder.setPositiveButton(getString(R.string.stop), new StopTimerListener(this));
                        builder.setNegativeButton(getString(R.string.cancel), new CancelTimerListener(this));
                        builder.show();
                    } else {
                        timer_st();
                    }
                } else {
                    methods.showSnackBarError(getString(R.string.not_start_fm));
                }
                return;
            case R.id.main_play:
            case R.id.play:
                playPause();
                return;
            case R.id.next:
                // Next and previous are intent actions handled by PlayService. Both need a service
                // instance and a non-empty play list, and each missing condition gives its own
                // error snackbar.
                if (PlayService.getInstance() != null) {
                    if (Setting.arrayList_play.size() > 0) {
                        Intent intent = new Intent(this, PlayService.class);
                        intent.setAction("action.ACTION_NEXT");
                        startService(intent);
                        return;
                    }
                    methods.showSnackBarError(getString(R.string.err_no_selected));
                    return;
                }
                methods.showSnackBarError(getString(R.string.not_start_fm));
                return;
            case R.id.previous:
                if (PlayService.getInstance() != null) {
                    if (Setting.arrayList_play.size() > 0) {
                        Intent intent = new Intent(this, PlayService.class);
                        intent.setAction("action.ACTION_PREVIOUS");
                        startService(intent);
                        return;
                    }
                    methods.showSnackBarError(getString(R.string.err_no_selected));
                    return;
                }
                methods.showSnackBarError(getString(R.string.not_start_fm));
                return;
            default:
                return;
        }
    }

    /**
     * With a live PlayService the intent toggles play and pause. Without one, a service instance
     * is created and initialised with this activity before "action.PLAY" is sent, so the service
     * object exists when the intent is delivered. An empty play list only shows a toast.
     */
    public void playPause() {
        if (Setting.arrayList_play.size() > 0) {
            Intent intent = new Intent(this, PlayService.class);
            if (PlayService.getInstance() != null) {
                intent.setAction("action.TOGGLE_PLAYPAUSE");
            } else {
                PlayService.createInstance().initialize(this);
                intent.setAction("action.PLAY");
            }
            startService(intent);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same storage rationale dialog as checkRecord. Its positive button requests
     * WRITE_EXTERNAL_STORAGE with code 101.
     */
    public void permission_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_data_connection);
        builder.setTitle("Storage Permission!");
        builder.setMessage(R.string.permission_storage_detail);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialogInterface, int which) {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
            }
        });
        builder.create().show();
    }

    /**
     * Works only in "demando" mode. It writes the played percentage, the buffered percentage as
     * secondary progress and the elapsed time text. It re-posts itself only while the player has
     * playWhenReady set and Setting.isAppOpen is true. Any exception, such as an empty play list,
     * is printed and ends the loop until the next call.
     */
    public void seekUpdation() {
        if (Setting.Radio.equals("demando")) {
            try {
                this.progressSeekBar.setProgress(this.methods.getProgressPercentage(Setting.exoPlayer_Radio.getCurrentPosition(), this.methods.calculateTime(Setting.arrayList_play.get(Setting.playPos).getDuration())));
                this.progressSeekBar.setSecondaryProgress(Setting.exoPlayer_Radio.getBufferedPercentage());
                this.currentTimeText.setText(this.methods.milliSecondsToTimer(Setting.exoPlayer_Radio.getCurrentPosition()));
                if (Setting.exoPlayer_Radio.getPlayWhenReady() && Setting.isAppOpen) {
                    // Any pending run is removed before posting. Repeated calls, for example from
                    // each changePlayPauseIcon, therefore keep a single one-second loop instead of
                    // stacking several.
                    this.handler.removeCallbacks(this.seekRunnable);
                    this.handler.postDelayed(this.seekRunnable, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the favourite state of the item at Setting.playPos. The database is changed first,
     * then the snackbar and icon follow. An empty list or database error is caught and leaves the
     * icon unchanged.
     */
    public void fav() {

        try {
            if (this.dbHelper.isFav(Setting.arrayList_play.get(Setting.playPos).getId())) {
                this.dbHelper.removeFav(Setting.arrayList_play.get(Setting.playPos).getId());
                this.methods.showSnackBar(getString(R.string.remove_from_fav));
                changeFav(Boolean.FALSE);
                return;
            }
            this.dbHelper.addtoFavorite(Setting.arrayList_play.get(Setting.playPos));
            this.methods.showSnackBar(getString(R.string.add_to_fav));
            changeFav(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // After the system changes the volume, the seek bar is re-read so it matches the new level.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(Util.getStreamTypeForAudioUsage(Setting.exoPlayer_Radio.getAudioAttributes().usage)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The system lowers the volume after this, so the new level is read again on key up.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(Util.getStreamTypeForAudioUsage(Setting.exoPlayer_Radio.getAudioAttributes().usage)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows an hours and minutes picker. On confirm, the two values are joined as "h:m", so 1 and
     * 30 give "1:30". That string is converted by Methods.convert_long and added to the current
     * time, giving the absolute end time in milliseconds used by both the alarm and the countdown.
     */
    public void timer_st() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        final NumberPicker hoursPicker = dialog.findViewById(R.id.hours_picker);
        final NumberPicker minutePicker = dialog.findViewById(R.id.minute_picker);
        dialog.findViewById(R.id.button_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long endTime = Methods.convert_long(String.valueOf(hoursPicker.getValue()) + ":" + String.valueOf(minutePicker.getValue()));
                endTime += System.currentTimeMillis();
                // The request code is a random value from 0 to 99 and is saved with the end time
                // in SharedPref. The broadcast PendingIntent is identified by this code together
                // with the MyReceiver intent.
                int requestCode = new Random().nextInt(100);
                BaseActivity.this.sharedPref.setSleepTime(true, endTime, requestCode);
                Intent intent = new Intent(BaseActivity.this, MyReceiver.class);
                // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseActivity.this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
                ((AlarmManager) BaseActivity.this.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, endTime, pendingIntent);
                // Starts the on-screen countdown right away. It then refreshes itself each second
                // through CountdownRunnable.
                BaseActivity.updateCountdown(BaseActivity.this, endTime);
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Builds the update dialog from the version code, version name, description and URL held in
     * Setting. It is shown only when Setting.version is greater than 6 and the version name is not
     * "6.0.0": version 7 named "7.0.0" shows it, while version 6 never does. The dialog cannot be
     * cancelled by back presses and closes only through its cancel icon.
     */
    public void update() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        ImageView cancelButton = dialog.findViewById(R.id.cancel);
        TextView appNameText = dialog.findViewById(R.id.app_name);
        TextView versionCodeText = dialog.findViewById(R.id.t1);
        TextView versionNameText = dialog.findViewById(R.id.t2);
        TextView descriptionText = dialog.findViewById(R.id.t3);
        TextView goProText = dialog.findViewById(R.id.text_view_go_pro);
        appNameText.setText(getResources().getString(R.string.app_name));
        versionCodeText.setText("Version Code " + Setting.version);
        versionNameText.setText("Version Name " + Setting.version_name);
        descriptionText.setText(Setting.description);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        goProText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "go pro" text opens Setting.url with a VIEW intent in whatever app handles
                // it.
                BaseActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Setting.url)));
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (6 < Setting.version && !"6.0.0".equals(Setting.version_name)) {
            dialog.show();
        }
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to request code 102. For it, an empty or denied result shows the error
        // snackbar, and all other codes pass without any action.
        if (requestCode == 102 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            this.methods.showSnackBarError("Please provide the storage permission. App may not work properly.");
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same object registers twice, hence the check. On registration
        // the sticky subscribers below at once receive the latest sticky events.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }
    @Override
    public void onStop() {
        // Unregistering in onStop stops bus events from updating views while the activity is not
        // visible.
        if (GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
    }
    @Override
    public void onPause() {
        try {
            // Stops the seek-bar loop while paused. It restarts when seekUpdation runs again, for
            // example on the next play/pause event.
            this.handler.removeCallbacks(this.seekRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
    /**
     * While buffering, only the mini play button is hidden and both spinners are shown, and
     * mainPlayButton stays visible. When buffering ends, the spinners are hidden and the icons are
     * set to pause, since changePlayPauseIcon receives true.
     */
    public void isBuffering(Boolean buffering) {
        if (buffering) {
            this.playButton.setVisibility(View.INVISIBLE);
            this.bufferingBar.setVisibility(View.VISIBLE);
            this.mainBufferingBar.setVisibility(View.VISIBLE);
        } else {
            this.playButton.setVisibility(View.VISIBLE);
            this.bufferingBar.setVisibility(View.INVISIBLE);
            this.mainBufferingBar.setVisibility(View.INVISIBLE);
            changePlayPauseIcon(!buffering);
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(MessageEvent messageEvent) {
        // A "buffer" message goes to isBuffering. Every other message first sets the play/pause
        // icons from its flag, so "songName" and "RecordNew" events also change the icons, and
        // "time_and_rac" sets them twice.
        if (messageEvent.message.equals("buffer")) {
            isBuffering(messageEvent.flag);
        } else {
            changePlayPauseIcon(messageEvent.flag);
        }
        if (messageEvent.message.equals("time_and_rac")) {
            changePlayPauseIcon(messageEvent.flag);
            updateSleepAndRecordIcons();
        }
        if (messageEvent.message.equals("songName")) {
            updateSongName();
        }
        // When a recording has ended (canRecordNew false), the button text is reset and completion
        // is announced. canRecordNew is then set to true in every case, so the next toggle starts
        // a new recording.
        if (messageEvent.message.equals("RecordNew")) {
            if (!Setting.canRecordNew) {
                if (Setting.Dark_Mode) {
                    recordButton.setText("Start Record");
                    recordButton.setBackgroundResource(R.drawable.btn_bg_sleep_record);
                } else {
                    recordButton.setText("Start Record");
                    recordButton.setBackgroundResource(R.drawable.btn_bg_sleep_record);
                }
                methods.showSnackBar(getResources().getString(R.string.recording_complite));
            }
            Setting.canRecordNew = true;
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemSong itemSong) {
        // The event is sticky, so an activity that registers after the song changed still receives
        // the current song at once.
        changeText(itemSong, "home");
        Setting.context = this;
    }   





    /**
     * Downloads the artwork off the main thread. Back on the main thread, Palette picks the
     * vibrant colour asynchronously and sets a gradient from it to transparent as the background
     * of the target view.
     */
    public class LoadColor extends AsyncTask<String, String, String> {
        public Bitmap bitmap;
        public View targetView;

        public LoadColor(View view, TextView textView) {
            this.targetView = view;
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                // urls[0] is the image URL. On failure the bitmap stays null.
                this.bitmap = BaseActivity.this.methods.getBitmapFromURL(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // If the download failed, the bitmap is null and Palette.from throws. That
                // exception is caught, so the background keeps its previous value.
                Palette.from(this.bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@NonNull Palette palette) {
                        // getVibrantColor returns the default 0 when the image has no vibrant
                        // swatch, so the gradient is then transparent at both ends.
                        LoadColor.this.targetView.setBackground(BaseActivity.this.methods.getGradientDrawable(palette.getVibrantColor(0), Color.parseColor("#00000000")));
                    }
                });
                super.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
