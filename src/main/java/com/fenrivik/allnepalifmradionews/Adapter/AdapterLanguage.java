/*
 * Lists languages as tappable cards showing a name and a total, and narrows them by name through a
 * Filter. languages is the full list and filteredLanguage the shown one. Counts, binds and click
 * lookups all read filteredLanguage, which publishResults replaces. A tap passes the selected
 * ItemLan to the listener given to the constructor.
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.item.ItemLan;

import java.util.ArrayList;
import java.util.List;

public class AdapterLanguage extends RecyclerView.Adapter<AdapterLanguage.ViewHolder> implements Filterable {

    private RecyclerItemClickListener listener;
    /**
     * Both fields start as the same list object, so the full and shown lists are one until a
     * filter result is published.
     */
    public List<ItemLan> languages, filteredLanguage;


    public interface RecyclerItemClickListener{
        void onLanguageSelected(ItemLan language);
    }

    public AdapterLanguage(Context context, List<ItemLan> languages, RecyclerItemClickListener listener) {
        this.languages = languages;
        this.filteredLanguage = languages;
        this.listener = listener;

        new Methods(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView lang_image,lang_image_color;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no valid row at the moment. Skipping it
                    // avoids indexing the list with that value.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onLanguageSelected(filteredLanguage.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AdapterLanguage.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_language, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ItemLan itemLanguages = filteredLanguage.get(position);
        // The label is the name followed by the total in brackets, for example "English (8)".
        holder.name.setText(itemLanguages.getLanguage_name() + " (" + itemLanguages.getLanguage_total() + ")");

    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call, so nothing carries over between searches except
        // filteredLanguage.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs off the UI thread, so the shown list changes only in publishResults.
                List<ItemLan> results;
                if (charString.isEmpty()) {
                    // An empty query shows the full list object again.
                    results = languages;
                } else {
                    List<ItemLan> filteredList = new ArrayList<>();
                    for (ItemLan row : languages) {
                        // match on language name
                        if (row.getLanguage_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the UI thread. Swapping the field and then notifying is what changes the
                // visible rows and getItemCount.
                filteredLanguage = (ArrayList<ItemLan>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredLanguage.size();
    }
}
