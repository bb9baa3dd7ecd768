/*
 * Only the title and the request come from here; loading, paging and playback all come from
 * Most_Activity. The search text doubles as the screen title and the query.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import okhttp3.RequestBody;

/**
 * The stations whose title holds the "text" extra, from the "song_search" request, paged by
 * scrolling as in Most_Activity. Tapping one copies the results into the shared play queue and
 * starts PlayService.
 */
public class SearchActivity extends Most_Activity {

    @Override
    public String title() {
        return getIntent().getStringExtra("text");
    }

    @Override
    public RequestBody request(int page) {
        // The same page number Most_Activity passes is forwarded, so each scroll fetches the next
        // page of the same query.
        return interMethods.getAPIRequest("song_search", page, "", "", title(), "", "", "", "", "", "", "", "", "", "", "", "", null);
    }
}
