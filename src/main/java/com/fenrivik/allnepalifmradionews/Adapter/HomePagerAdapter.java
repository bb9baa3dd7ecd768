/*
 * Supplies the pages of a home banner pager. Each page shows a banner's title, description, radio
 * count and image. Behind the title, a gradient is tinted from the image's vibrant colour; a
 * LoadColor task downloads that image separately in the background and then runs Palette on it.
 * Tapping a page's image copies every banner into the shared Setting.arrayList_banner_pager list.
 * It then starts BannerActivity with the tapped index under "pos".
 */
package com.fenrivik.allnepalifmradionews.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.fenrivik.allnepalifmradionews.Activity.BannerActivity;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.item.ItemHomeBanner;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends EnchantedViewPagerAdapter {

    public LayoutInflater inflater;
    public Context context;
    public ArrayList<ItemHomeBanner> banners;
    public Methods methods;

    public HomePagerAdapter(Context context, ArrayList<ItemHomeBanner> banners){
        // The superclass gets the same list object that this adapter reads from.
        super(banners);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.banners = banners;
        this.methods = new Methods(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever the data set is
        // reported changed.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final View view = this.inflater.inflate(R.layout.layout_home_banner, container, false);
        TextView title = view.findViewById(R.id.tv_home_banner);
        TextView desc = view.findViewById(R.id.tv_home_banner_desc);
        TextView totalSong = view.findViewById(R.id.tv_home_banner_total);
        ImageView banner = view.findViewById(R.id.iv_home_banner);
        ImageView play = view.findViewById(R.id.iv3);
        View view_theme = view.findViewById(R.id.view_home_banner);

        play.setColorFilter(Color.WHITE);
        title.setText(banners.get(position).getTitle());
        desc.setText(banners.get(position).getDesc());
        // A banner with a total of 12 shows "12 Radios".
        totalSong.setText(banners.get(position).getTotalSong() + " Radios");

        Picasso.get().load(banners.get(position).getImage()).placeholder(R.color.news1).into(banner);
        // Fetches its own copy of the image bitmap rather than reusing Picasso's, so the tint can
        // lag behind the displayed picture.
        new LoadColor(view_theme, title).execute(banners.get(position).getImage());
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BannerActivity.class);
                intent.putExtra("pos",position);
                // Clearing before addAll makes the shared list match this adapter's banners
                // exactly, with no leftovers or duplicates from earlier taps.
                Setting.arrayList_banner_pager.clear();
                Setting.arrayList_banner_pager.addAll(banners);
                // Starting an activity from a Context that is not an Activity requires a new-task
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The tag is the fixed prefix plus the page index, for example
        // "ENCHANTED_VIEWPAGER_POSITION2" for position 2.
        view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        container.addView(view);
        return view;
    }

    /**
     * Downloads a bitmap off the main thread in doInBackground, then derives and applies the
     * gradient in onPostExecute on the main thread.
     */
    public class LoadColor extends AsyncTask<String, String, String> {

        public Bitmap bitmap;
        public View view;

        public LoadColor(View view, TextView title){
            this.view = view;
        }

        @Override
        public String doInBackground(String... strings) {

            try {
                // On failure the exception is only printed and bitmap stays null; onPostExecute
                // catches and prints any error that follows.
                bitmap = methods.getBitmapFromURL(strings[0]);
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String aVoid) {
            try {
                Palette.from(bitmap)
                        .generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(@NonNull Palette palette) {

                                // With no vibrant swatch the colour is 0, so the gradient runs
                                // from fully transparent to the fully transparent "#00000000".
                                int defaultcolor = palette.getVibrantColor(0);
                                view.setBackground(methods.getGradientDrawable(defaultcolor, Color.parseColor("#00000000")));
                            }

                        });
                super.onPostExecute(aVoid);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
