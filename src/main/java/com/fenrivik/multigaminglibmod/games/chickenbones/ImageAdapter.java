/*
 * Supplies the GridView with one ImageView per ChickenModel, showing each tile's logoimage in a
 * fixed 200 by 200 pixel cell. It keeps the list it is given without copying it, so the count and
 * the image order follow that list. getItem and getItemId return fixed placeholders, so callers
 * look tiles up by position in their own list.
 */
package com.fenrivik.multigaminglibmod.games.chickenbones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<ChickenModel> logolist;
    LayoutInflater inflater;

    public ImageAdapter(Context c, ArrayList<ChickenModel> logolist) {
        this.mContext = c;
        this.logolist = logolist;
        inflater = LayoutInflater.from(c);
    }

    public int getCount() {
        return logolist.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New ImageViews are styled once; recycled ones keep that styling and only get their image
        // reset below.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setAdjustViewBounds(true);
            imageView.setCropToPadding(true);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(logolist.get(position).getLogoimage());

        return imageView;
    }

}
