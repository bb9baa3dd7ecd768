/*
 * Shows a grid of albums followed by one footer row holding a progress bar, and narrows the albums
 * by name through a Filter. Albums take positions 0 to size-1 and the footer takes the last
 * position. getItemViewType, onCreateViewHolder and onBindViewHolder all rely on that layout to
 * pick the right view and holder. The filter builds a new list from allItems in performFiltering
 * and swaps it into displayedItems in publishResults, so every count and lookup follows the latest
 * result. Taps on an album go to the RecyclerItemClickListener given to the constructor.
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.item.ItemAlbums;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAlbums extends RecyclerView.Adapter{

    private RecyclerItemClickListener listener;
    /**
     * displayedItems backs every count, lookup and bind, and allItems is what the filter searches.
     * The constructor points both at the caller's list object without copying, so an empty query
     * brings back that same list.
     */
    private ArrayList<ItemAlbums> displayedItems,allItems;
    private AlbumFilter filter;
    private int columnWidth = 0;


    public AdapterAlbums(Context context, ArrayList<ItemAlbums> albums, RecyclerItemClickListener listener) {
        this.displayedItems = albums;
        this.listener = listener;
        this.allItems = displayedItems;

        // Computed once here and reused in every bind as both width and height of the album image.
        columnWidth = new Methods(context).getColumnWidth(2, 5);
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new AlbumFilter();
        }
        return filter;
    }


    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView albumName;
        public RoundedImageView albumImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_albums);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the footer and type 1 an album. With 3 albums, positions 0 to 2 get type 1
        // and position 3 gets type 0.
        return isFooter(position) ? 0 : 1;
    }

    public ItemAlbums getItem(int position) {
        return displayedItems.get(position);
    }

    public boolean isFooter(int position) {
        return position == displayedItems.size();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still reports a count of 1.
        return displayedItems.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after a filter swap the same id can refer to a different
        // album.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_albums, parent, false);
            return new AlbumViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AlbumViewHolder) {
            final ItemAlbums itemAlbum = displayedItems.get(position);

            final AlbumViewHolder albumHolder = (AlbumViewHolder)holder;

            albumHolder.albumImage.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth,columnWidth));
            albumHolder.albumName.setText(displayedItems.get(position).getName());
            albumHolder.albumName.setTypeface(albumHolder.albumName.getTypeface(), Typeface.BOLD);
            albumHolder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Picasso.get()
                    .load(displayedItems.get(position).getImage())
                    .placeholder(R.drawable.album)
                    .into(albumHolder.albumImage);

            albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the album captured at bind time together with the holder's position
                    // at click time, which can differ from the bind position after later changes.
                    listener.onClickListener(itemAlbum, albumHolder.getAdapterPosition());
                }
            });


        }else {
            // A count of 1 means displayedItems is empty. Only the footer remains, so its bar is
            // hidden instead of spinning over no content.
            if (getItemCount() == 1) {
                ProgressViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void hideFooter(){
        try {
            // progressBar stays null until a footer holder has been created. The resulting
            // NullPointerException is caught and printed, so the call then does nothing.
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface RecyclerItemClickListener{
        void onClickListener(ItemAlbums itemAlbums, int position);
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the bar of the most recently created footer holder; hideFooter and
         * the empty-list branch both act on that one view.
         */
        private static ProgressBar progressBar;
        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Our Filter object
     */
    private class AlbumFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing the query here and each name in the loop makes the match
            // case-insensitive. For example, "jazz" matches "Smooth Jazz".
            constraint = constraint.toString().toLowerCase();

            FilterResults result = new FilterResults();

            if (constraint.toString().length() > 0) {

                ArrayList<ItemAlbums> filteredArrayNames = new ArrayList<>();

                for (int i = 0, l = allItems.size(); i < l; i++) {
                    String al_name = allItems.get(i).getName();
                    if (al_name.toLowerCase().contains(constraint))
                        filteredArrayNames.add(allItems.get(i));
                }

                result.count = filteredArrayNames.size();
                result.values = filteredArrayNames;
            } else {
                synchronized (this) {

                    // An empty query publishes the unfiltered list object itself rather than a
                    // copy.
                    result.values = allItems;
                    result.count = allItems.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // NOTE: this function is *always* called from the UI thread.
            displayedItems = (ArrayList<ItemAlbums>) results.values;
            // Rebinds every row, footer included, against the new displayedItems.
            notifyDataSetChanged();
        }

    }

}
