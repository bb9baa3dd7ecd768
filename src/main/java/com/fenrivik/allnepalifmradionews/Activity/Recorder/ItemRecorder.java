/*
 * Holds one recording's details (file path, title, duration, date as text and as a number, size)
 * as a serializable value, with a comparator that sorts items by the numeric date, newest first.
 */
package com.fenrivik.allnepalifmradionews.Activity.Recorder;

import java.io.Serializable;
import java.util.Comparator;

public class ItemRecorder implements Serializable {

    public String id, mp3, title, duration, recordedDate;
    /**
     * Only recordDateLong is used for ordering; the recordedDate text plays no part in sorting.
     */
    public long recordDateLong, filesize;

    public ItemRecorder(String id, String mp3, String title, String duration, String recordedDate, long recordDateLong, long filesize){
        this.id = id;
        this.mp3 = mp3;
        this.title = title;
        this.duration = duration;
        this.recordedDate = recordedDate;
        this.recordDateLong = recordDateLong;
        this.filesize = filesize;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getMp3() {
        return mp3;
    }

    public String getRecorded_date() {
        return recordedDate;
    }

    public long getRecord_date_long() {
        return recordDateLong;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitle(){ return title; }
    public String getId() { return id; }


    // Newest recordings first
    public static Comparator<ItemRecorder> NewestFirstComparator = new Comparator<ItemRecorder>() {

        @Override
        public int compare(ItemRecorder s1, ItemRecorder s2) {
            // Arguments are swapped so that larger dates come first: 200 against 100 gives a
            // negative result, placing the 200 item earlier. Long.compare avoids the overflow a
            // subtraction could hit.
            return Long.compare(s2.getRecord_date_long(),s1.getRecord_date_long());
        }

    };
}
