/*
 * Binds each HoroscopeModel to an item_horoscope row: Picasso loads the image from the model's img
 * string, and the title and description go into two TextViews. The list is held by reference, so
 * rows and count follow whatever the owner adds before notifying.
 */
package com.fenrivik.allnepalifmradionews.horoscope;

import android.content.Context;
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

public class HoroscopeAdapter extends RecyclerView.Adapter<HoroscopeAdapter.HoroscopeViewHolder> {

    /**
     * Not copied: changes the caller makes show up after the next notify call.
     */
    public List<HoroscopeModel> models;
    public Context context;


    public HoroscopeAdapter(Context context,List<HoroscopeModel> models){
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public HoroscopeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_horoscope, parent, false);
        return new HoroscopeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HoroscopeViewHolder holder, int position) {
        HoroscopeModel model = models.get(position);
        Picasso.get().load(model.getImg()).into(holder.image);
        holder.title.setText(model.getHo_title());
        holder.desc.setText(model.getHo_desc());

    }

    public class HoroscopeViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title, desc;

        public HoroscopeViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here, not on every bind.
            image = itemView.findViewById(R.id.horoscope_image);
            title = itemView.findViewById(R.id.horoscope_title);
            desc = itemView.findViewById(R.id.horoscope_desc);
        }


    }

}
