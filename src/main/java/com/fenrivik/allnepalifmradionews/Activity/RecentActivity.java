/*
 * Reuses FavActivity's whole screen and changes only two things: the title and the song source,
 * which is the database's recent list read with a null argument.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

/**
 * The recently played stations kept in the database, newest first, shown as FavActivity shows
 * the favourites.
 */
public class RecentActivity extends FavActivity {

    @Override
    public int titleId() {
        return R.string.title_recent;
    }

    @Override
    public ArrayList<ItemSong> loadSongs() {
        return dbHelper.loadDataRecent(null);
    }
}
