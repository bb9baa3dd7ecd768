/*
 * Runs one reel as a chain of short scroll steps. Each step is started by the previous step's end
 * action, not by a loop. The next symbol image is parked above the reel, and both images slide
 * down one reel height. At the end of each step the symbol is copied into the current image and
 * both images are reset. shown remembers the visible symbol so the intermediate steps continue in
 * order from it.
 */
package com.fenrivik.multigaminglibmod.games.slotmachine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrivik.multigaminglibmod.R;

/**
 * One slot reel (image_view_scrolling): the current symbol scrolls out downwards as the next one
 * scrolls in from above. setValueRandom(value, turns) scrolls through turns symbols, stops on
 * value, then calls IEventEnd with the value and the number of turns.
 */
public class ImageViewScrolling extends FrameLayout {

    private static final int SYMBOLS = 6;
    private static final long SCROLL_MILLIS = 120;

    private final ImageView currentImage, nextImage;
    private IEventEnd eventEnd;
    /**
     * Set only when a chain finishes, so during a spin getValue still returns the previous stop.
     */
    private int value;
    /**
     * Starts at 0, so a new reel shows the first symbol.
     */
    private int shown;

    public ImageViewScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.image_view_scrolling, this, true);
        currentImage = findViewById(R.id.current_image);
        nextImage = findViewById(R.id.next_image);
        setImage(currentImage, shown);
    }

    public void setEventEnd(IEventEnd eventEnd) {
        this.eventEnd = eventEnd;
    }

    public void setValueRandom(int image, int rotateCount) {
        // The target is reduced modulo the symbol count, so 8 stops on symbol 2.
        scroll(image % SYMBOLS, rotateCount, 1);
    }

    /** The symbol the reel last stopped on (one of the Constants slot values). */
    public int getValue() {
        return value;
    }

    private void scroll(final int target, final int turns, final int step) {
        // Steps before the last advance one symbol from the one shown; the last step jumps to the
        // target. Example: shown 2, target 5, 3 turns gives 3, 4, then 5, and a count of 0 or 1
        // goes straight to the target in one step.
        final int next = step < turns ? (shown + 1) % SYMBOLS : target;
        setImage(nextImage, next);
        // The views move by the reel's height, so before layout the height is 0 and the steps
        // change the symbol without visible motion.
        nextImage.setTranslationY(-getHeight());
        currentImage.animate().translationY(getHeight()).setDuration(SCROLL_MILLIS).start();
        nextImage.animate().translationY(0).setDuration(SCROLL_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Swapping the symbol into currentImage and resetting both translations returns
                // the views to their starting places before the next step.
                shown = next;
                setImage(currentImage, next);
                currentImage.setTranslationY(0);
                nextImage.setTranslationY(-getHeight());
                if (step < turns) {
                    scroll(target, turns, step + 1);
                } else {
                    // The value is stored before the callback, so the callback can read it through
                    // getValue.
                    value = target;
                    if (eventEnd != null) {
                        eventEnd.eventEnd(target, turns);
                    }
                }
            }
        }).start();
    }

    /** In the order of the slot values in Constants: APPLE 0, SEVEN 1, ORANGE 2, CHERRY 3, TRIPLE_SEVEN 4, WATERMELON 5. */
    private static final int[] IMAGES = {R.drawable.apple, R.drawable.seven, R.drawable.orange,
            R.drawable.cherry, R.drawable.triple_seven, R.drawable.watermelon};

    private static void setImage(ImageView view, int symbol) {
        // The symbol must be 0 to 5 to index the image table.
        view.setImageResource(IMAGES[symbol]);
    }
}
