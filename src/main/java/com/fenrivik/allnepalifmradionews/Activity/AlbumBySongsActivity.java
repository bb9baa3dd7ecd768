/*
 * Reuses Most_Activity's list, paging and playback for one album by overriding its hooks: the
 * title comes from the "name" extra, the layout is its own, the request is "album_songs" carrying
 * the "aid" extra, and the play mode is "demando". The album cover from the "img" extra is loaded
 * into the header.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.fenrivik.allnepalifmradionews.R;
import com.squareup.picasso.Picasso;

import okhttp3.RequestBody;

/**
 * The songs of one on-demand album (extras "name", "aid" and "img") from the "album_songs" request,
 * paged by scrolling as in Most_Activity. Tapping one plays the album in "demando" mode, which
 * shows the seek bar and times in the player.
 */
public class AlbumBySongsActivity extends Most_Activity {
    public ImageView albumImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumImage = findViewById(R.id.iv_album_songs);
        // super.onCreate has already inflated layout() into the content frame, so iv_album_songs
        // exists by this point; the album drawable shows until the image arrives.
        Picasso.get().load(getIntent().getStringExtra("img")).placeholder(R.drawable.album).into(albumImage);
    }

    @Override
    public String title() {
        return getIntent().getStringExtra("name");
    }

    @Override
    public RequestBody request(int page) {
        // Only the album id slot is filled besides the request name and page; the rest stay empty.
        return interMethods.getAPIRequest("album_songs", page, "", "", "", "", "", getIntent().getStringExtra("aid"), "", "", "", "", "", "", "", "", "", null);
    }

    @Override
    public int layout() {
        return R.layout.activity_album_songs;
    }

    @Override
    public String mode() {
        return "demando";
    }
}
