/*
 * Picasso target that puts the unchanged artwork into the activity's blurArtImage. Placeholder and
 * error drawables go to the same view.
 */
package player.base.activity.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * The full-screen player style: the station's artwork fills the player's background.
 */
public class FullArtworkTarget implements Target {

    public BaseActivity activity;
    public ItemSong itemSong;

    public FullArtworkTarget(BaseActivity activity, ItemSong itemSong) {
        this.activity = activity;
        this.itemSong = itemSong;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // This is the same view ArtworkBlurTarget writes to, so whichever target loads last
        // decides the background.
        activity.blurArtImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // A null error drawable leaves the view empty.
        activity.blurArtImage.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        activity.blurArtImage.setImageDrawable(placeHolderDrawable);
    }
}
