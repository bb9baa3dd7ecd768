/*
 * Shows a list of news items in a RecyclerView, one card per item with title, summary, source and
 * an image loaded by Picasso. Each holder's card gets one click listener at creation. On a tap,
 * that listener looks up the item at the holder's current position and rebinds that row. If the
 * network is available, it then opens the item's full URL in an in-app FinestWebView.
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.item.ItemStockNews;
import com.squareup.picasso.Picasso;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.List;

public class AdapterStockNews extends RecyclerView.Adapter<AdapterStockNews.ViewHolder> {

    /**
     * Read at bind time, in getItemCount and inside the click listener, so all three see the same
     * list the caller passed in.
     */
    public List<ItemStockNews> items;
    public Context context;
    public Methods methods;

    public AdapterStockNews(Context context, List<ItemStockNews> items){
        this.items = items;
        this.context = context;
        // One Methods instance per adapter; the click listener uses it to check the network before
        // opening a page.
        methods = new Methods(context);
    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemStockNews item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView news_title, news_desc, news_source;
        public LinearLayout layout_notes1;
        public CardView news_card;
        public ImageView news_image;

        public ViewHolder(View itemView) {
            super(itemView);
            news_title = itemView.findViewById(R.id.news_title);
            news_desc = itemView.findViewById(R.id.news_desc);
            news_source = itemView.findViewById(R.id.news_source_txt);
            news_card = itemView.findViewById(R.id.news_layout_card);
            news_image = itemView.findViewById(R.id.news_image);

            // Set once per holder rather than in onBindViewHolder, so the handler must read the
            // position at click time via getAdapterPosition, because a recycled holder shows
            // different rows over its life.
            news_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemStockNews item = outerAdapter().items.get(getAdapterPosition());
                    // Rebinds the tapped row through onBindViewHolder before any page is opened.
                    outerAdapter().notifyItemChanged(getAdapterPosition());
                    // When offline the tap does nothing beyond that rebind.
                    if (methods.isNetworkAvailable()) {
                        // The browser opens without toolbar scroll behaviour (flags 0), with the
                        // URL hidden, the app name as the default title, the icon menu disabled
                        // and fade transitions in both directions.
                        new FinestWebView.Builder(context)
                                .toolbarScrollFlags(0)
                                .showUrl(false)
                                .titleDefault(context.getResources().getString(R.string.app_name))
                                .statusBarColorRes(R.color.fineweb_top_color)
                                .toolbarColorRes(R.color.fineweb_top_color)
                                .titleColorRes(R.color.finestWhite)
                                .urlColorRes(R.color.gnt_blue)
                                .disableIconMenu(true)
                                .menuColorRes(R.color.white)
                                .iconDefaultColorRes(R.color.finestWhite)
                                .progressBarColorRes(R.color.finestWhite)
                                .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_medium, R.anim.fade_in_medium, R.anim.fade_out_fast)
                                .show(item.getFull_url());
                    }
                }
            });
        }

        /**
         * Gives the anonymous listener a name for the enclosing adapter so it can read items and
         * call notifyItemChanged.
         */
        private AdapterStockNews outerAdapter() {
            return AdapterStockNews.this;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_stock_news, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemStockNews item = items.get(position);
        holder.news_title.setText(item.getNews_title());
        holder.news_desc.setText(item.getNews_summary());
        holder.news_source.setText(item.getSource());
        // The logo shows until the download finishes; Picasso also replaces any earlier request
        // aimed at this recycled ImageView.
        Picasso.get().load(item.getNews_image()).placeholder(R.drawable.logo).into(holder.news_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
