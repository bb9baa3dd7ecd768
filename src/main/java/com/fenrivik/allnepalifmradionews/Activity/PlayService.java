/*
 * A started, unbound service. onCreate builds the player, the notification channel and the
 * media-button receiver. Each start intent is dispatched by action in onStartCommand, and play
 * resolves the station's URL through LoadStream before handing it to the player. Player callbacks
 * turn state changes into bus events and refresh the foreground notification. onDestroy releases
 * the player and clears both static references.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.Receiver.MediaButtonIntentReceiver;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.Utils.MessageEvent;
import com.fenrivik.allnepalifmradionews.Utils.ParserM3UToURL;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.util.Locale;

/**
 * Plays Setting.arrayList_play.get(Setting.playPos) with the shared player in
 * Setting.exoPlayer_Radio. Screens drive it with startService intents and follow it through sticky
 * GlobalBus events: the ItemSong when the station changes, and MessageEvents "buffer", "playstate"
 * and "songName". A notification shows the station with a play/pause action.
 */
public class PlayService extends Service implements Player.Listener {

    /**
     * The action strings screens put on start intents; FavActivity and Most_Activity pass the
     * ACTION_PLAY text directly.
     */
    public static final String ACTION_PLAY = "action.PLAY";
    public static final String ACTION_TOGGLE = "action.TOGGLE_PLAYPAUSE";
    public static final String ACTION_NEXT = "action.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "action.ACTION_PREVIOUS";
    public static final String ACTION_STOP = "action.STOP";
    public static final String ACTION_SEEKTO = "action.ACTION_SEEKTO";
    public static final String CHANNEL_ID = "radio_player";
    /**
     * One fixed id, so every showNotification replaces the same notification.
     */
    public static final int NOTIFICATION_ID = 101;

    /**
     * Set from the first createInstance until the service is destroyed; screens read it as "the
     * player has been started".
     */
    private static PlayService playService;
    public Context context;
    private LoadStream loadStream;

    /**
     * When none exists this makes a plain object, not a running service; it serves as a holder
     * until onCreate replaces it with the real instance.
     */
    public static PlayService createInstance() {
        if (playService == null) {
            playService = new PlayService();
        }
        return playService;
    }

    public static PlayService getInstance() {
        return playService;
    }

    /**
     * Keeps the application context, so the static instance never holds on to a caller's activity.
     */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True while the player plays or buffers with the intent to play.
     */
    public boolean isPlaying() {
        return getIsPlayling();
    }

    /**
     * Static so it can be asked without an instance. With no player, before onCreate or after
     * onDestroy, it returns false. For example, paused in STATE_READY (playWhenReady false) also
     * gives false.
     */
    public static boolean getIsPlayling() {
        SimpleExoPlayer player = Setting.exoPlayer_Radio;
        return player != null && player.getPlayWhenReady()
                && (player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_BUFFERING);
    }

    /**
     * Blocking: a .m3u or .pls playlist is read for the stream it names (null when it names none);
     * any other URL is the stream itself.
     */
    public static String streamUrl(String url) {
        // String.valueOf turns a null path into "null", so a URL without a path never matches.
        // Lowercasing means a path ending in "/live.PLS" still goes to the pls parser, while one
        // ending in ".mp3" is returned unchanged.
        String path = String.valueOf(Uri.parse(url).getPath()).toLowerCase(Locale.ROOT);
        if (path.endsWith(".m3u")) {
            return ParserM3UToURL.parse(url, "m3u");
        } else if (path.endsWith(".pls")) {
            return ParserM3UToURL.parse(url, "pls");
        }
        return url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance created by the system replaces any placeholder from createInstance.
        playService = this;
        initialize(this);
        // The player lives in Setting so screens can read it directly; it exists only between this
        // point and onDestroy.
        Setting.exoPlayer_Radio = new SimpleExoPlayer.Builder(context).build();
        // Keeps the CPU and Wi-Fi awake while the player streams.
        Setting.exoPlayer_Radio.setWakeMode(C.WAKE_MODE_NETWORK);
        Setting.exoPlayer_Radio.addListener(this);
        // Notification channels exist only from Android 8, and the foreground notification needs
        // one there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not restart the service with a null intent, so
        // every intent here comes from a caller.
        String action = intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play();
        } else if (ACTION_TOGGLE.equals(action)) {
            togglePlay();
        } else if (ACTION_NEXT.equals(action)) {
            move(1);
        } else if (ACTION_PREVIOUS.equals(action)) {
            move(-1);
        } else if (ACTION_SEEKTO.equals(action)) {
            // The position is in milliseconds, and 0 when the extra is missing.
            Setting.exoPlayer_Radio.seekTo(intent.getIntExtra("seekto", 0));
        } else if (ACTION_STOP.equals(action)) {
            // The pending URL lookup is cancelled before stopping, so it cannot start the player
            // afterwards.
            if (loadStream != null) {
                loadStream.cancel(true);
            }
            Setting.exoPlayer_Radio.stop();
            // Passing true also removes the notification.
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Stops the current stream, tells the screens about the new station and resolves its URL off
     * the main thread; LoadStream then plays it.
     */
    private void play() {
        // playPos must index a non-null row of arrayList_play; callers set both before starting
        // the service.
        ItemSong itemSong = Setting.arrayList_play.get(Setting.playPos);
        // Stopping first keeps the old station silent while the new URL resolves.
        Setting.exoPlayer_Radio.stop();
        // songName is cleared before the sticky posts, so a screen never shows the old stream
        // title with the new station; sticky posts also reach screens that register later.
        Setting.songName = "";
        GlobalBus.getBus().postSticky(itemSong);
        GlobalBus.getBus().postSticky(new MessageEvent(isPlaying(), "songName"));
        GlobalBus.getBus().postSticky(new MessageEvent(true, "buffer"));
        showNotification();
        // Only the newest lookup may play: one still running is cancelled, so quick taps never end
        // on an older station.
        if (loadStream != null) {
            loadStream.cancel(true);
        }
        loadStream = new LoadStream();
        loadStream.execute(itemSong.getUrl_fm());
    }

    /**
     * A stopped or ended player starts the station again; otherwise play and pause swap.
     */
    private void togglePlay() {
        int state = Setting.exoPlayer_Radio.getPlaybackState();
        // IDLE after a stop, or ENDED after a stream finished, has nothing prepared, so the
        // station is loaded again.
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            play();
        } else {
            Setting.exoPlayer_Radio.setPlayWhenReady(!Setting.exoPlayer_Radio.getPlayWhenReady());
        }
    }

    /**
     * Steps through the list, round from one end to the other. Null rows are the ad slots of the
     * list the screen copied and are skipped.
     */
    private void move(int step) {
        int size = Setting.arrayList_play.size();
        do {
            // Adding size keeps the result non-negative. For example, size 5, playPos 0 and step
            // -1 give (0 - 1 + 5) % 5 = 4, the last row.
            Setting.playPos = (Setting.playPos + step + size) % size;
        } while (Setting.arrayList_play.get(Setting.playPos) == null);
        play();
    }

    private void postPlayState() {
        // Every change of play state refreshes both the sticky event and the notification's
        // play/pause button.
        GlobalBus.getBus().postSticky(new MessageEvent(isPlaying(), "playstate"));
        showNotification();
    }

    private void showNotification() {
        ItemSong itemSong = Setting.arrayList_play.get(Setting.playPos);
        boolean playing = isPlaying();
        Intent toggle = new Intent(this, PlayService.class).setAction(ACTION_TOGGLE);
        // The pending intent comes back to onStartCommand as ACTION_TOGGLE.
        PendingIntent togglePending = PendingIntent.getService(this, 0, toggle, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(itemSong.getTitle())
                .setContentText(itemSong.getCategory_name())
                .setOnlyAlertOnce(true)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        getString(playing ? R.string.player_pause : R.string.player_play), togglePending);
        // Called on every update, this keeps the service in the foreground and redraws the
        // notification in place.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Every state other than buffering clears the buffering flag and republishes the play
        // state.
        if (state == Player.STATE_BUFFERING) {
            GlobalBus.getBus().postSticky(new MessageEvent(true, "buffer"));
        } else {
            GlobalBus.getBus().postSticky(new MessageEvent(false, "buffer"));
            postPlayState();
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        postPlayState();
    }

    /**
     * Stream titles (ICY metadata) become Setting.songName.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        // Each IcyInfo with a title updates songName in turn, so the last one in the metadata
        // wins.
        for (int i = 0; i < metadata.length(); i++) {
            if (metadata.get(i) instanceof IcyInfo && ((IcyInfo) metadata.get(i)).title != null) {
                Setting.songName = ((IcyInfo) metadata.get(i)).title;
                GlobalBus.getBus().postSticky(new MessageEvent(isPlaying(), "songName"));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (loadStream != null) {
            loadStream.cancel(true);
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
        // After release the static player is nulled, so getIsPlayling reports false, and the final
        // "playstate" event tells the screens the same.
        Setting.exoPlayer_Radio.release();
        Setting.exoPlayer_Radio = null;
        playService = null;
        GlobalBus.getBus().postSticky(new MessageEvent(false, "playstate"));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; screens talk to the service only through start intents and the bus.
        return null;
    }

    /**
     * Resolves the station URL in the background and plays what it names; a playlist that names
     * no stream leaves the player stopped.
     */
    public class LoadStream extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread because reading a playlist blocks.
            return streamUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String url) {
            // No stream found: the buffering flag is cleared and the stopped state posted, so
            // screens stop waiting.
            if (url == null) {
                GlobalBus.getBus().postSticky(new MessageEvent(false, "buffer"));
                postPlayState();
                return;
            }
            // Never reached after cancel, since AsyncTask skips onPostExecute for a cancelled
            // task.
            Setting.exoPlayer_Radio.setMediaItem(MediaItem.fromUri(url));
            Setting.exoPlayer_Radio.prepare();
            Setting.exoPlayer_Radio.setPlayWhenReady(true);
        }
    }
}
