/*
 * Binds a list of stations into a RecyclerView, each station row showing title, category,
 * thumbnail, a favourite toggle backed by DBHelper and an equalizer animation when that station is
 * the one playing. getItemCount adds one row past the list while showFooter is true, and
 * getItemViewType chooses footer, ad slot or station per position; onCreateViewHolder and
 * onBindViewHolder follow that choice. Row taps go to the caller's listener with the holder's
 * current position, while the favourite toggle writes straight to the database and shows a
 * snackbar. hideFooter is the only way the footer goes, and it never comes back.
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;

/**
 * Station rows with a favourite toggle and an equalizer on the playing station, then a footer row
 * with a progress bar while more pages may come. Null items are native-ad slots; they get view
 * types of 1000 and above and hold a plain empty view.
 */
public class AdapterRadio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Checked first by onCreateViewHolder; any type other than this or VIEW_FOOTER falls through
     * to a bare empty View.
     */
    private static final int VIEW_SONG = 0;
    private static final int VIEW_FOOTER = 1;
    /**
     * Returned for null items; onCreateViewHolder has no branch for it, so such rows get the plain
     * empty View.
     */
    public static final int VIEW_AD = 1000;

    /**
     * The caller's list, held by reference: the fragment clears and refills it, so the adapter
     * always shows what the list holds now.
     */
    private final ArrayList<ItemSong> songs;
    private final RecyclerItemClickListener listener;
    private final Context context;
    private final Methods methods;
    private final DBHelper dbHelper;
    /**
     * Starts true, so a new adapter shows a progress footer until hideFooter is called.
     */
    private boolean showFooter = true;

    public interface RecyclerItemClickListener {
        void onClickListener(ItemSong itemSong, int position);
    }

    public AdapterRadio(Context context, ArrayList<ItemSong> songs, String type, RecyclerItemClickListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        methods = new Methods(context);
        dbHelper = new DBHelper(context);
    }

    /**
     * Looks up the station row's views once, so binding does no findViewById.
     */
    public class SongHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title, category;
        public EqualizerView equalizer;
        public LikeButton likeButton;

        public SongHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_radio);
            title = itemView.findViewById(R.id.tv_radio_title);
            category = itemView.findViewById(R.id.tv_radio_cat);
            equalizer = itemView.findViewById(R.id.equalizer_radio);
            likeButton = itemView.findViewById(R.id.iv_radio_fav);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_SONG) {
            return new SongHolder(inflater.inflate(R.layout.layout_radio, parent, false));
        } else if (viewType == VIEW_FOOTER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Footer and ad rows have nothing to bind; only SongHolder rows carry a station.
        if (!(viewHolder instanceof SongHolder)) {
            return;
        }
        final SongHolder holder = (SongHolder) viewHolder;
        // Never the footer's position, since the footer gets a non-SongHolder, so this get stays
        // inside the list.
        final ItemSong itemSong = songs.get(position);
        holder.title.setText(itemSong.getTitle());
        holder.category.setText(itemSong.getCategory_name());

        // The toggle state is read from the database on every bind, so a recycled row never keeps
        // the previous station's heart.
        holder.likeButton.setLiked(dbHelper.isFav(itemSong.getId()));
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // getAdapterPosition is read at tap time rather than the bound position, so the
                // right station is saved even if rows shifted after binding.
                dbHelper.addtoFavorite(songs.get(holder.getAdapterPosition()));
                methods.showSnackBar(context.getString(R.string.add_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                dbHelper.removeFav(songs.get(holder.getAdapterPosition()).getId());
                methods.showSnackBar(context.getString(R.string.remove_from_fav));
            }
        });

        // The playing station is the one at Setting.playPos, matched by id and title.
        if (PlayService.getIsPlayling() && Setting.arrayList_play.get(Setting.playPos).getId().equals(itemSong.getId())
                && Setting.arrayList_play.get(Setting.playPos).getTitle().equals(itemSong.getTitle())) {
            // Both branches set visibility and animation, because a recycled holder may come from
            // the row that was playing.
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.equalizer.animateBars();
        } else {
            holder.equalizer.setVisibility(View.GONE);
            holder.equalizer.stopBars();
        }

        String thumbnailUrl = methods.getImageThumbSize(itemSong.getImage_thumb());
        // Picasso throws on an empty path, so a failing one is given instead.
        Picasso.get()
                .load(thumbnailUrl.equals("") ? "null" : thumbnailUrl)
                .placeholder(R.drawable.placeholder_006)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item captured at bind time together with the holder's position at tap
                // time.
                listener.onClickListener(itemSong, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // E.g. 20 stations with the footer on gives 21 rows, the footer at position 20.
        return songs.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return VIEW_FOOTER;
        }
        // A null entry in the list marks an ad slot.
        return songs.get(position) == null ? VIEW_AD : VIEW_SONG;
    }

    /**
     * True for the footer row after the last song.
     */
    public boolean isFooter(int position) {
        // songs.size() is one past the last station, a position that only exists while the footer
        // is shown.
        return showFooter && position == songs.size();
    }

    /**
     * Removes the footer once no more pages come.
     */
    public void hideFooter() {
        // The guard makes repeated calls harmless; a second notifyItemRemoved would report a row
        // that is no longer there.
        if (showFooter) {
            showFooter = false;
            // The footer sat at index songs.size(), so that is the position removed.
            notifyItemRemoved(songs.size());
        }
    }

    /**
     * The ad slots hold plain empty views, so there is no native ad to release.
     */
    public void destroyNativeAds() {
    }
}
