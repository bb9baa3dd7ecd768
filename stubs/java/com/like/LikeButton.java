// Stand-in for the LikeButton library's com.like.LikeButton: a heart toggle drawn with Paint.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tap flips the liked state and tells the listener. Liked draws a filled red circle, not liked
 * an outlined grey one.
 */
public class LikeButton extends View {

    private boolean liked;
    private OnLikeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Sets the state without calling the listener. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Switches the drawing at once, while the LikeButton library plays its burst animation
        // when a tap likes.
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24dp when the layout leaves the size open.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        if (liked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.GRAY);
        }
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
