/*
 * Shows a list of songs, each with title, category, thumbnail, a favourite toggle, and either a
 * play icon or an animated equalizer. Favourite state is read from and written to DBHelper. Each
 * bind sets the button from isFav and attaches a listener that adds or removes the song at the
 * holder's current position, then confirms with a snackbar through Methods. The equalizer is
 * chosen by comparing the row's song with the entry at Setting.playPos in Setting.arrayList_play
 * while PlayService reports playing. Tapping the thumbnail passes the song and its position to the
 * constructor's listener.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;
import java.util.Random;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.ViewHolder>{

    private List<ItemSong> songs;
    private RecyclerItemClickListener listener;
    private Context context;
    private Random random = new Random();
    private Methods methods;
    private DBHelper dbHelper;

    public interface RecyclerItemClickListener{
        void onClickListener(ItemSong itemSong, int position);
    }

    public AdapterHome(Context context, List<ItemSong> songs, RecyclerItemClickListener listener) {
        this.songs = songs;
        this.context = context;
        this.listener = listener;

        methods = new Methods(context);
        dbHelper = new DBHelper(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView recentImage;
        public TextView songTitle,categoryName;
        public EqualizerView equalizer;
        public LikeButton likeButton;
        public ImageView playButton;

        public ViewHolder(View itemView) {
            super(itemView);

            recentImage = itemView.findViewById(R.id.iv_recent);
            songTitle = itemView.findViewById(R.id.tv_recent_song);
            categoryName = itemView.findViewById(R.id.tv_recent_cat);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            playButton = itemView.findViewById(R.id.re_play);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            likeButton = itemView.findViewById(R.id.iv_recent_more);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ItemSong itemSong = songs.get(position);

        holder.songTitle.setText(itemSong.getTitle());
        holder.categoryName.setText(itemSong.getCategory_name());

        // The like listener is set again on every bind, so a recycled holder never keeps the
        // listener of the song it showed before.
        holder.likeButton.setLiked(dbHelper.isFav(itemSong.getId()));
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    // The song is looked up by the holder's position at the moment of the tap, not
                    // the bind position. Any exception, such as from an index of NO_POSITION, is
                    // caught and printed, and no snackbar appears.
                    dbHelper.addtoFavorite(songs.get(holder.getAdapterPosition()));
                    methods.showSnackBar(context.getString(R.string.add_to_fav));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    dbHelper.removeFav(songs.get(holder.getAdapterPosition()).getId());
                    methods.showSnackBar(context.getString(R.string.remove_from_fav));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // The playing check comes first, so the play list is indexed only while something plays. A
        // row counts as current only when both id and title match the song at playPos.
        if (PlayService.getIsPlayling() && Setting.arrayList_play.get(Setting.playPos).getId().equals(itemSong.getId()) && Setting.arrayList_play.get(Setting.playPos).getTitle().equals(itemSong.getTitle())) {
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
            // Bars are started here and stopped in the other branch, because a recycled holder may
            // still be animating from its previous song.
            holder.equalizer.animateBars();
        } else {
            holder.equalizer.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.equalizer.stopBars();
        }



        String thumbnailUrl = methods.getImageThumbSize(itemSong.getImage_thumb());

        if(thumbnailUrl.equals("")){
            thumbnailUrl = "null";
        }


        // place cycles from 1 to 5 down the list, equal to position % 5 + 1. For example, position
        // 0 gives 1, position 4 gives 5 and position 7 gives 3.
        int place = 1;
        for (int i = 1; i < (position + 1); i++) {
            place++;
            if (place > 5)place = 1;
        }

        // Every branch loads the same thumbnail with the same placeholder, so the shown image does
        // not depend on place.
        switch (place) {
            case 1:
                Picasso.get()
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.placeholder_006)
                        .into(holder.recentImage);
                break;
            case 2:
                Picasso.get()
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.placeholder_006)
                        .into(holder.recentImage);
                break;
            case 3:
                Picasso.get()
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.placeholder_006)
                        .into(holder.recentImage);
                break;
            case 4:
                Picasso.get()
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.placeholder_006)
                        .into(holder.recentImage);
                break;
            case 5:
                Picasso.get()
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.placeholder_006)
                        .into(holder.recentImage);
                break;
        }


        // Only the thumbnail takes this tap, and the row itself gets no click listener here.
        holder.recentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener(itemSong,holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

}
