/*
 * Turns the face with a rotation ObjectAnimator. The constructor inflates the wheel layout and
 * copies the XML attributes into the PieView it contains. setData shares the item list with that
 * PieView. startLuckyWheelWithTargetIndex computes the end angle from PieView.sweep, and the
 * spinning flag makes a second start wait until the first animation ends. Taps feed random indexes
 * into the same method.
 */
package com.fenrivik.multigaminglibmod.games.luckywheellib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.games.luckywheellib.model.LuckyItem;

import java.util.List;
import java.util.Random;

/**
 * A prize wheel (lucky_wheel_layout: the pie and a cursor at the top). startLuckyWheelWithTargetIndex
 * turns the wheel the set number of whole rounds and stops with that item under the cursor, then
 * tells the listener. With touch enabled, a tap turns it to a random item.
 */
public class LuckyWheelView extends RelativeLayout {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    /**
     * Each whole round adds this much time: 5 rounds give a 2000 ms spin.
     */
    private static final long ROUND_MILLIS = 400;

    private final PieView pieView;
    private final ImageView cursorView;
    private List<LuckyItem> items;
    private int rounds = 5;
    private boolean touchEnabled = true;
    private boolean spinning;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lucky_wheel_layout, this, true);
        pieView = findViewById(R.id.pieView);
        cursorView = findViewById(R.id.cursorView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LuckyWheelView);
        // A colour of 0 makes PieView skip the background circle, and an edge width of 0 skips the
        // slice outlines, so leaving these attributes unset draws neither.
        pieView.backgroundColor = a.getColor(R.styleable.LuckyWheelView_lkwBackgroundColor, 0);
        pieView.edgeColor = a.getColor(R.styleable.LuckyWheelView_lkwEdgeColor, 0);
        pieView.edgeWidth = a.getInt(R.styleable.LuckyWheelView_lkwEdgeWidth, 0);
        // The text attributes fall back to the PieView's current values, which its constructor
        // sized by screen density during the inflate above.
        pieView.topTextColor = a.getColor(R.styleable.LuckyWheelView_lkwTopTextColor, pieView.topTextColor);
        pieView.topTextSize = a.getDimension(R.styleable.LuckyWheelView_lkwTopTextSize, pieView.topTextSize);
        pieView.topTextPadding = a.getDimension(R.styleable.LuckyWheelView_lkwTopTextPadding, pieView.topTextPadding);
        pieView.secondaryTextSize = a.getDimension(R.styleable.LuckyWheelView_lkwSecondaryTextSize, pieView.secondaryTextSize);
        pieView.centerImage = a.getDrawable(R.styleable.LuckyWheelView_lkwCenterImage);
        int cursor = a.getResourceId(R.styleable.LuckyWheelView_lkwCursor, 0);
        // A missing cursor attribute keeps the image the layout already gives the cursor.
        if (cursor != 0) {
            cursorView.setImageResource(cursor);
        }
        a.recycle();
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        // The same list object is handed to the PieView, so both index into the same items and the
        // slice order matches the target indexes.
        pieView.items = data;
        pieView.invalidate();
    }

    /** Whole turns made before the wheel settles on its target. */
    public void setRound(int round) {
        rounds = round;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        // A call made mid-spin, including from a tap, is dropped rather than queued.
        if (spinning) {
            return;
        }
        spinning = true;
        float sweep = pieView.sweep();
        // Starting from the rotation modulo 360 keeps the angle from growing without bound over
        // many spins: after a spin that ended at 2025 the next starts at 225.
        float from = pieView.getRotation() % 360;
        // Worked example: 8 items give sweep 45, and with index 3 and 5 rounds the end is 1800 +
        // (360 - 135) % 360 = 2025. That is 225 modulo 360, i.e. -135 degrees, which brings slice
        // 3 under the top cursor. Since the result is at least 360, and from is below 360, the
        // wheel always turns forward.
        float to = Math.max(rounds, 1) * 360 + (360 - index * sweep) % 360;
        // The view is set to the reduced angle first, so the animation does not jump when it
        // starts.
        pieView.setRotation(from);
        ObjectAnimator animator = ObjectAnimator.ofFloat(pieView, "rotation", from, to);
        // Rounds below 1 are treated as 1, for both the angle and the time.
        animator.setDuration(Math.max(rounds, 1) * ROUND_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the listener runs, so the listener may start the next
                // spin itself.
                spinning = false;
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch pass to views below.
        if (!touchEnabled || items == null || items.isEmpty()) {
            return false;
        }
        // The event is consumed from ACTION_DOWN on, which is needed to receive ACTION_UP; the
        // spin starts on release, with an index from 0 to size - 1.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startLuckyWheelWithTargetIndex(new Random().nextInt(items.size()));
        }
        return true;
    }
}
