/*
 * Stores favourite and recently played entries in a local SQLite database with two tables, song
 * and recent, which share the same thirteen columns. The constructor opens one writable
 * connection, and every data method reuses it through the database field. Favourites are keyed by
 * the item's id in the id column. The recent table instead keeps the item's id in radio_id and
 * lets SQLite assign id, so the newest rows come first when read by descending id. Each read
 * method walks a cursor row by row and rebuilds ItemSong objects with the same argument layout.
 */
package com.fenrivik.allnepalifmradionews.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * The same literal "song" appears inside CREATE_SONG_TABLE, so this name and that statement
     * must change together.
     */
    public static final String TABLE_FAV_SONG = "song";
    public static final String CREATE_SONG_TABLE = "create table " +
            "song(" +
            "id integer PRIMARY KEY AUTOINCREMENT," +
            "cat_id TEXT," +
            "title TEXT," +
            "radio_id TEXT," +
            "url TEXT," +
            "total_views TEXT," +
            "total_rate TEXT," +
            "avg_rate TEXT," +
            "image TEXT," +
            "image_thumb TEXT," +
            "cid TEXT," +
            "category_name TEXT," +
            "category_image TEXT" +
            ");";


    /**
     * Has the same column layout as the song table, so getRadio can read either table with one
     * projection.
     */
    public static final String CREATE_RECENT_TABLE="create table recent(" +
            "id integer PRIMARY KEY AUTOINCREMENT," +
            "cat_id TEXT," +
            "title TEXT," +
            "radio_id TEXT," +
            "url TEXT," +
            "total_views TEXT," +
            "total_rate TEXT," +
            "avg_rate TEXT," +
            "image TEXT," +
            "image_thumb TEXT," +
            "cid TEXT," +
            "category_name TEXT," +
            "category_image TEXT" +
            ");";


    /**
     * Projection for every query; the names must match both CREATE statements, or getColumnIndex
     * returns -1 for the reads below.
     */
    public String[] columns = {
            "id",
            "cat_id",
            "title",
            "radio_id",
            "url",
            "total_views",
            "total_rate",
            "avg_rate",
            "image",
            "image_thumb",
            "cid",
            "category_name",
            "category_image"
    };

    /**
     * Opening the writable database here runs onCreate on first use, so both tables exist before
     * any data method is called. Passing version 5 makes onUpgrade run when an older database file
     * is found.
     */
    public DBHelper(Context context) {
        super(context, "myfm.db", null, 5);
        database = this.getWritableDatabase();
    }

    /**
     * The shared connection that the constructor assigns and that every data method uses.
     */
    public SQLiteDatabase database;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An exception from either statement is printed and swallowed. If the first statement
        // fails, the second never runs and the caller sees no error.
        try {
            db.execSQL(CREATE_SONG_TABLE);
            db.execSQL(CREATE_RECENT_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Leaves any existing tables exactly as they are when a database from a lower version is
     * opened.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes the item's own id into the primary key column, so a second insert with the same id
     * breaks the key. In that case SQLiteDatabase.insert returns -1 instead of throwing, and no
     * row is added. isFav and removeFav look up this same column.
     */
    public void addtoFavorite(ItemSong itemSong) {

        ContentValues values = new ContentValues();
        values.put("id", itemSong.getId());
        values.put("cat_id", itemSong.getCat_id());
        values.put("title", itemSong.getTitle());
        values.put("radio_id", itemSong.getRadio_id());
        values.put("url", itemSong.getUrl_fm());
        values.put("total_views", itemSong.getTotal_views());
        values.put("total_rate", itemSong.getTotalRate());
        values.put("avg_rate", itemSong.getAverageRating());
        values.put("image", itemSong.getImage());
        values.put("image_thumb", itemSong.getImage_thumb());
        values.put("cid", itemSong.getCid());
        values.put("category_name", itemSong.getCategory_name());
        values.put("category_image", itemSong.getCategory_image());
        database.insert(TABLE_FAV_SONG, null, values);
    }

    /**
     * Moves the given item to the top of the recent table. It first trims one entry when there are
     * more than 20 rows, then removes any earlier copy of this item, and finally inserts a fresh
     * row.
     */
    public void addToRecent(ItemSong itemSong) {

        Cursor cursor = database.query("recent", columns, null, null, null, null, null);

        // Example: with 21 rows, the radio_id of the first row from this unordered query is
        // deleted, leaving 20. The insert below brings the table back to 21, so it settles at 21
        // rows. Only one radio_id is trimmed per call.
        if (cursor != null && cursor.getCount() > 20) {
            cursor.moveToFirst();
            database.delete("recent", "radio_id" + "=?",
                    new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex("radio_id")))});
        }
        cursor.close();

        // Check If Song Already Exists
        String id = itemSong.getId();
        Boolean isExist;
        // Matches getId() against radio_id because this method stores getId(), not getRadio_id(),
        // in that column below.
        Cursor existingCursor = database.query("recent", columns, "radio_id" + "=?", new String[]{String.valueOf(id)}, null, null, null);
        if (existingCursor != null && existingCursor.getCount() > 0) {
            isExist = true;
        } else {
            isExist = false;
        }

        if (existingCursor != null) {
            existingCursor.close();
        }
        // Deleting and reinserting, instead of updating, gives the row a new AUTOINCREMENT id, so
        // it sorts first under id DESC in loadDataRecent.
        if (isExist) {
            database.delete("recent", "radio_id" + "=?", new String[]{String.valueOf(itemSong.getId())});
        }


        // id is left out so that SQLite assigns the next key.
        ContentValues values = new ContentValues();
        values.put("cat_id", itemSong.getCat_id());
        values.put("title", itemSong.getTitle());
        values.put("radio_id", itemSong.getId());
        values.put("url", itemSong.getUrl_fm());
        values.put("total_views", itemSong.getTotal_views());
        values.put("total_rate", itemSong.getTotalRate());
        values.put("avg_rate", itemSong.getAverageRating());
        values.put("image", itemSong.getImage());
        values.put("image_thumb", itemSong.getImage_thumb());
        values.put("cid", itemSong.getCid());
        values.put("category_name", itemSong.getCategory_name());
        values.put("category_image", itemSong.getCategory_image());

        database.insert("recent", null, values);
    }

    /**
     * Deletes by the id column that addtoFavorite fills with the item's id; an id that is not
     * stored deletes nothing.
     */
    public void removeFav(String id) {
        database.delete(TABLE_FAV_SONG, "id" + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns true when at least one favourite row has this id; the cursor is closed on both
     * paths.
     */
    public Boolean isFav(String id) {
        Cursor cursor = database.query(TABLE_FAV_SONG, columns, "id" + "=?", new String[]{id}, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns favourites in descending id order. limit is the SQL LIMIT text, such as "10", and
     * null applies no limit. Each row becomes an ItemSong with the constant "4:00" as its ninth
     * argument, a value the table does not store.
     */
    public ArrayList<ItemSong> getRadioFav(String limit) {
        ArrayList<ItemSong> arrayListSongs = new ArrayList<>();
        Cursor cursor = database.query(TABLE_FAV_SONG, columns, null, null, null, null, "id DESC", limit);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The loop runs getCount() times and advances once per row after moveToFirst, so no
            // row is skipped or read twice.
            for (int i = 0; i < cursor.getCount(); i++) {

                String id = cursor.getString(cursor.getColumnIndex("id"));
                String catid = cursor.getString(cursor.getColumnIndex("cat_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String radioid = cursor.getString(cursor.getColumnIndex("radio_id"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String total_views = cursor.getString(cursor.getColumnIndex("total_views"));
                String totalrate = cursor.getString(cursor.getColumnIndex("total_rate"));
                String averagerate = cursor.getString(cursor.getColumnIndex("avg_rate"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                String imagethumb = cursor.getString(cursor.getColumnIndex("image_thumb"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String categoryname = cursor.getString(cursor.getColumnIndex("category_name"));
                String cat_image = cursor.getString(cursor.getColumnIndex("category_image"));


                ItemSong itemSong = new ItemSong(id, catid, title, radioid,
                        url, total_views, totalrate, averagerate, "4:00", image, imagethumb,
                        cid, categoryname,cat_image);
                arrayListSongs.add(itemSong);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return arrayListSongs;
    }

    /**
     * Reads every row of the named table, which must have the columns layout, so it accepts either
     * song or recent, with no limit. For recent, the id handed to ItemSong is the generated row
     * key, unlike loadDataRecent, which uses radio_id instead.
     */
    public ArrayList<ItemSong> getRadio(String table) {
        ArrayList<ItemSong> arrayListSongs = new ArrayList<>();
        Cursor cursor = database.query(table, columns, null, null, null, null, "id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                String id = cursor.getString(cursor.getColumnIndex("id"));
                String catid = cursor.getString(cursor.getColumnIndex("cat_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String radioid = cursor.getString(cursor.getColumnIndex("radio_id"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String total_views = cursor.getString(cursor.getColumnIndex("total_views"));
                String totalrate = cursor.getString(cursor.getColumnIndex("total_rate"));
                String averagerate = cursor.getString(cursor.getColumnIndex("avg_rate"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                String imagethumb = cursor.getString(cursor.getColumnIndex("image_thumb"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String categoryname = cursor.getString(cursor.getColumnIndex("category_name"));
                String cat_image = cursor.getString(cursor.getColumnIndex("category_image"));


                ItemSong itemSong = new ItemSong(id, catid, title, radioid,
                        url, total_views, totalrate, averagerate, "4:00", image, imagethumb,
                        cid, categoryname,cat_image);
                arrayListSongs.add(itemSong);
                cursor.moveToNext();

            }
        }
        cursor.close();

        return arrayListSongs;
    }

    /**
     * Reads recent rows newest first, with an optional LIMIT string. radio_id fills both the id
     * and the radio id arguments because addToRecent stored the item's id there.
     */
    public ArrayList<ItemSong> loadDataRecent(String limit) {
        ArrayList<ItemSong> arrayListSongs = new ArrayList<>();
        // Any exception is printed, and the list built up to that point is returned, possibly
        // empty.
        try {
            Cursor cursor = database.query("recent", columns, null, null, null, null, "id DESC", limit);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    String id = cursor.getString(cursor.getColumnIndex("radio_id"));
                    String catid = cursor.getString(cursor.getColumnIndex("cat_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String radioid = cursor.getString(cursor.getColumnIndex("radio_id"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String total_views = cursor.getString(cursor.getColumnIndex("total_views"));
                    String totalrate = cursor.getString(cursor.getColumnIndex("total_rate"));
                    String averagerate = cursor.getString(cursor.getColumnIndex("avg_rate"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    String imagethumb = cursor.getString(cursor.getColumnIndex("image_thumb"));
                    String cid = cursor.getString(cursor.getColumnIndex("cid"));
                    String categoryname = cursor.getString(cursor.getColumnIndex("category_name"));
                    String cat_image = cursor.getString(cursor.getColumnIndex("category_image"));


                    ItemSong itemSong = new ItemSong(id, catid, title, radioid, url, total_views, totalrate, averagerate, "4:00", image, imagethumb, cid, categoryname,cat_image);
                    arrayListSongs.add(itemSong);
                    cursor.moveToNext();

                }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return arrayListSongs;
    }

}
