/*
 * Fills the news-source grid from a list it shares with NewsSourceActivity, drawing the portal
 * name and its logo in each cell. The holder's click listener reads the row under the tap and
 * starts NewsDetailWebviewActivity with that row's values as extras.
 */
package com.fenrivik.allnepalifmradionews.nepalinewsportals;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds news portals into item_news_source cells; a tap opens the portal in
 * NewsDetailWebviewActivity.
 */
public class NewsSourceAdapter extends RecyclerView.Adapter<NewsSourceAdapter.NewsSourceViewHolder> {

    /**
     * This is the same list object the activity fills, so the adapter only needs notifying after
     * changes.
     */
    public List<NewsPortalModel> models;
    public Context context;

    public NewsSourceAdapter(Context context, List<NewsPortalModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public NewsSourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent supplies layout parameters, and false leaves adding the view
        // to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_source, parent, false);
        return new NewsSourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsSourceViewHolder holder, int position) {
        NewsPortalModel model = models.get(position);
        holder.name.setText(model.newsportal);
        // Picasso shows the app logo until the image loads, and a recycled cell's old image is
        // replaced by the placeholder.
        Picasso.get().load(model.imageurl).placeholder(R.drawable.logo).into(holder.image);
    }

    /**
     * An inner, not static, class, so the click listener can reach the adapter's models and
     * context.
     */
    public class NewsSourceViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public NewsSourceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.news_source_image);
            name = itemView.findViewById(R.id.news_source_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it matches the current data
                    // even after the cell has been reused for another row.
                    NewsPortalModel model = models.get(getAdapterPosition());
                    Intent intent = new Intent(context, NewsDetailWebviewActivity.class);
                    intent.putExtra("imageurl", model.imageurl);
                    intent.putExtra("newsportal", model.newsportal);
                    intent.putExtra("fullurl", model.fullurl);
                    // The context is the activity that built the adapter, so the new screen starts
                    // in the same task.
                    context.startActivity(intent);
                }
            });
        }
    }
}
