/*
 * Sets an image view's picture from a drawable resource id, resolving the id through AppCompat's
 * resource loader rather than the framework's.
 */
package shared.view.image.helper;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

public class ImageHelper {

    /**
     * Shows the drawable resource in the image view; vector drawables load on every API level.
     */
    public static void setDrawable(Context context, int drawableId, ImageView imageView) {
        imageView.setImageDrawable(AppCompatResources.getDrawable(context, drawableId));
    }
}
