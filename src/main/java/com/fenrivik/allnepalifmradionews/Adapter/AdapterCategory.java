/*
 * Lists categories as tappable cards that show a name, an item total and a thumbnail, and narrows
 * them with a Filter. categories holds the full list and filteredCategories the shown one.
 * Binding, counting and click lookups all read filteredCategories, which the filter replaces each
 * time it publishes a result. A tap hands the selected ItemCat to the listener passed to the
 * constructor.
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.item.ItemCat;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> implements Filterable {

    private RecyclerItemClickListener listener;
    /**
     * Both fields start as the same list object, so the full and shown lists are one until a
     * filter result is published.
     */
    public List<ItemCat> categories, filteredCategories;
    private Methods methods;
    private int columnWidth = 0;

    public interface RecyclerItemClickListener{
        void onCategorySelected(ItemCat category);
    }

    public AdapterCategory(Context context, List<ItemCat> categories, RecyclerItemClickListener listener) {
        this.categories = categories;
        this.filteredCategories = categories;
        this.listener = listener;

        methods = new Methods(context);
        columnWidth = methods.getColumnWidth(2, 10);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cat_text;
        public ImageView cat_image,cat_image_color;
        public RelativeLayout layout_cat;

        public ViewHolder(View view) {
            super(view);
            cat_text = view.findViewById(R.id.cat_text);
            cat_image = view.findViewById(R.id.cat_image);
            cat_image_color = view.findViewById(R.id.cat_image_color);
            layout_cat = view.findViewById(R.id.layout_cat);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is not bound to a
                    // valid row. The check keeps that value from being used as a list index.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onCategorySelected(filteredCategories.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AdapterCategory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ItemCat itemCategory = filteredCategories.get(position);
        // The label is the name followed by the total in brackets, for example "News (12)".
        holder.cat_text.setText(itemCategory.getCategory_name() + " (" + itemCategory.getCategory_total() + ")");

        String thumbnailUrl = methods.getImageThumbSize(itemCategory.getCategory_image_thumb());

        // Picasso rejects an empty path, so an empty thumbnail URL is swapped for a non-empty
        // string. That load fails and the placeholder colour stays on the card.
        if(thumbnailUrl.equals("")){
            thumbnailUrl = "null";
        }

        Picasso.get()
                .load(thumbnailUrl)
                .placeholder(R.color.colorAccent_Light)
                .into(holder.cat_image);


    }

    @Override
    public int getItemCount() {
        return filteredCategories.size();
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on every call, so nothing carries over between searches except
        // filteredCategories.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs off the UI thread, so the shown list changes only in publishResults.
                List<ItemCat> results;
                if (charString.isEmpty()) {
                    // An empty query shows the full list object again.
                    results = categories;
                } else {
                    List<ItemCat> filteredList = new ArrayList<>();
                    for (ItemCat row : categories) {
                        // match on category name or total
                        if (row.getCategory_name().toLowerCase().contains(charString.toLowerCase()) || row.getCategory_total().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredCategories = (ArrayList<ItemCat>) filterResults.values;
                // Runs on the UI thread. Swapping the field and then notifying is what changes the
                // visible rows and getItemCount.
                notifyDataSetChanged();
            }
        };
    }
}
