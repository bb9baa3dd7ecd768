/*
 * Backs a grid of model pictures. The RecyclerView asks for a cell through onCreateViewHolder, and
 * the holder fixes that cell's click action once. onBindViewHolder then loads the URL of whichever
 * model the cell now shows. A click reads the list at the holder's current position and passes
 * that model's URL and sender to the detail screen as extras.
 */
package com.fenrivik.allnepalifmradionews.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds pictures into item_instagram_model cells; a tap opens the picture in
 * InstagramModelDetailActivity.
 */
public class InstagramModelAdapter extends RecyclerView.Adapter<InstagramModelAdapter.PictureViewHolder> {

    /**
     * The holder's click handler reads this same list and context, so replacing the list also
     * changes what a later click opens.
     */
    public List<InstagramModel> models;
    public Context context;

    public InstagramModelAdapter(Context context, List<InstagramModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself; passing the parent
        // still applies the layout's size parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_instagram_model, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        // Each bind starts a new Picasso load into the reused ImageView, and Picasso cancels the
        // earlier request for that view, so a recycled cell never ends up with the previous
        // model's picture.
        Picasso.get().load(models.get(position).imageurl).placeholder(R.drawable.nepali_models).into(holder.image);
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.picture_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not when the holder is made, because the
                    // holder moves between items as cells are recycled.
                    InstagramModel model = models.get(getAdapterPosition());
                    Intent intent = new Intent(context, InstagramModelDetailActivity.class);
                    // These extra keys must match the ones InstagramModelDetailActivity reads.
                    intent.putExtra("imageurl", model.imageurl);
                    intent.putExtra("sender", model.sender);
                    context.startActivity(intent);
                }
            });
        }
    }
}
