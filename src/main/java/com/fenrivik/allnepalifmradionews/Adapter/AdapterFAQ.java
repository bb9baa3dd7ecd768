/*
 * Shows FAQ entries as rows that expand and collapse when their header is tapped. The expanded
 * state lives on each ItemFAQ rather than on the holder. A tap flips that flag and asks for the
 * row to be rebound, and onBindViewHolder then shows or hides the answer and swaps the arrow icon.
 * Answers are stored as HTML and rendered into the answer text.
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.item.ItemFAQ;

import java.util.List;

public class AdapterFAQ extends RecyclerView.Adapter<AdapterFAQ.ViewHolder> {

    /**
     * The caller's list is kept as given, and the tap handler reads and changes its items by
     * adapter position.
     */
    List<ItemFAQ> faqArrayList;

    public AdapterFAQ(Context context, List<ItemFAQ> itemFAQArrayList) {
        this.faqArrayList = itemFAQArrayList;
        new Methods(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_faq, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView faq_text;
        public RelativeLayout relativeLayout;
        public LinearLayout layout_notes1;
        public TextView titel;
        public ImageView arrow_faq;

        public ViewHolder(View view) {
            super(view);

            this.titel = view.findViewById(R.id.text_faq_titel);
            this.faq_text = view.findViewById(R.id.faq_text);
            this.arrow_faq = view.findViewById(R.id.arrow_faq);
            this.relativeLayout = view.findViewById(R.id.relativeLayout);
            layout_notes1 = view.findViewById(R.id.layout_notes1);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the item instead of changing views here, so the state
                    // survives recycling. notifyItemChanged then rebinds only this row.
                    ItemFAQ faq = getAdapter().faqArrayList.get(getAdapterPosition());
                    faq.setExpandable(!faq.isExpandable());
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
            });
        }

        final AdapterFAQ getAdapter() {
            return AdapterFAQ.this;
        }

    }

    @Override
    public int getItemCount() {
        return faqArrayList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ItemFAQ itemsFAQ = faqArrayList.get(position);

        holder.titel.setText(itemsFAQ.getName());
        // The flags overload of Html.fromHtml exists from Android N. Older versions use the
        // single-argument form, and COMPACT mode separates block elements with single line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.faq_text.setText(Html.fromHtml(itemsFAQ.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.faq_text.setText(Html.fromHtml(itemsFAQ.getDescription()));
        }
        final Boolean expandable = itemsFAQ.isExpandable();
        // Visibility and icon are set for both states, so a recycled holder never keeps the
        // previous row's expansion.
        holder.layout_notes1.setVisibility(expandable ? View.VISIBLE : View.GONE);
        holder.arrow_faq.setImageResource(expandable ?R.drawable.ic_up_arrow : R.drawable.ic_down_arrow);

    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemFAQ faq, int pos);
    }

}
