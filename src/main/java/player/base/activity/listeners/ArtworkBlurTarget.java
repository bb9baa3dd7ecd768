/*
 * Picasso target for the blurred player background. When the load finishes, the bitmap is shrunk
 * and enlarged again with filtering, and the result goes into the activity's blurArtImage. The
 * placeholder and error drawables go to the same view.
 */
package player.base.activity.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a blurred copy of the station's artwork behind the player: scaled down and back up, which
 * smears it without a render script.
 */
public class ArtworkBlurTarget implements Target {

    /**
     * Picasso holds a Target only weakly, so this object has to stay referenced until the load
     * ends.
     */
    public BaseActivity activity;
    public ItemSong itemSong;

    public ArtworkBlurTarget(BaseActivity activity, ItemSong itemSong) {
        this.activity = activity;
        this.itemSong = itemSong;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Example: an 800 by 600 picture becomes 50 by 37 and is then filtered back up to 800 by
        // 600. The max of 1 keeps a side under 16 px from scaling to 0.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
        activity.blurArtImage.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // A null error drawable clears the view.
        activity.blurArtImage.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        activity.blurArtImage.setImageDrawable(placeHolderDrawable);
    }
}
