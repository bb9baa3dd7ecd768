package com.fenrivik.allnepalifmradionews.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once when the last visible item comes within visibleThreshold of the end, then
 * waits for the item count to grow before firing again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 1;
    // The current offset index of data you have loaded
    public int currentPage = 0;
    // The total number of items in the dataset after the last load
    public int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;

    public LinearLayoutManager layoutManager;
    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }



    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // A smaller count means the list was reset, so paging restarts at 0. An empty list stays
        // in the loading state until items arrive.
        if(totalItemCount <  previousTotalItemCount){
            this.currentPage = 0;
            this.previousTotalItemCount = totalItemCount;
            if(totalItemCount == 0 ){
                this.loading = true;
            }
        }

        // A larger count means the previous load has delivered its items.
        if(loading && (totalItemCount > previousTotalItemCount)){
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Example: with 20 items and threshold 1, the load fires once the last visible position
        // reaches 19, passing page currentPage + 1 and 20.
        if(!loading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)){
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }




    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

}
