/*
 * Draws the wheel: each item's slice, its optional outline and its two texts, then an optional
 * centre image. LuckyWheelView writes the package-private fields from its XML attributes and the
 * item list. It relies on sweep() and the fixed slice layout to aim its rotation.
 */
package com.fenrivik.multigaminglibmod.games.luckywheellib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenrivik.multigaminglibmod.games.luckywheellib.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel's face: one slice per item in the item's colour, with its top text and secondary text.
 * Slice 0 is centred at the top and the others follow clockwise, so turning the view by
 * -index * sweep degrees brings slice index under a cursor at the top.
 */
public class PieView extends View {

    List<LuckyItem> items = new ArrayList<>();
    /**
     * The top-text colour defaults to opaque white; the other colours default to 0, which onDraw
     * reads as no background or edge colour.
     */
    int backgroundColor, edgeColor, topTextColor = 0xFFFFFFFF;
    int edgeWidth;
    float topTextSize, secondaryTextSize, topTextPadding;
    Drawable centerImage;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Default text sizes are in dp scaled to pixels: at density 2 the top text is 28 px.
        topTextSize = 14 * density;
        secondaryTextSize = 16 * density;
        topTextPadding = 12 * density;
        // Centre alignment makes drawText's x the middle of the text, so texts centre on the
        // slice's axis.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    float sweep() {
        // With no items the sweep is a full 360, which avoids a division by zero; for 8 items it
        // is 45.
        return items.isEmpty() ? 360 : 360f / items.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The radius is shrunk by the edge width so the outline stroke stays inside the view,
        // while the background circle below uses the full half size.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f - edgeWidth;
        if (backgroundColor != 0) {
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(backgroundColor);
            canvas.drawCircle(cx, cy, size / 2f, slicePaint);
        }
        // The slice oval is a square around the centre, so slices stay circular in a non-square
        // view.
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = sweep();
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            // Canvas angles start at 3 o'clock and run clockwise, so -90 is the top. With sweep
            // 45, slice 0 spans -112.5 to -67.5 and is centred on the top.
            float start = -90 - sweep / 2 + i * sweep;
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(item.color);
            canvas.drawArc(bounds, start, sweep, true, slicePaint);
            if (edgeWidth > 0) {
                slicePaint.setStyle(Paint.Style.STROKE);
                slicePaint.setStrokeWidth(edgeWidth);
                slicePaint.setColor(edgeColor);
                canvas.drawArc(bounds, start, sweep, true, slicePaint);
            }
            // The texts stand upright along the slice's middle line, top text near the rim.
            canvas.save();
            // Turning the canvas by the slice's own angle lets both texts be drawn as if the slice
            // were at the top, at x = cx.
            canvas.rotate(i * sweep, cx, cy);
            textPaint.setColor(topTextColor);
            if (item.topText != null) {
                textPaint.setTextSize(topTextSize);
                // The baseline sits topTextPadding plus one text size below the rim, so the text's
                // top is roughly the padding away from the edge.
                canvas.drawText(item.topText, cx, cy - radius + topTextPadding + topTextSize, textPaint);
            }
            if (item.secondaryText != null) {
                textPaint.setTextSize(secondaryTextSize);
                canvas.drawText(item.secondaryText, cx, cy - radius / 2, textPaint);
            }
            // restore undoes this slice's rotation before the next slice is drawn.
            canvas.restore();
        }
        if (centerImage != null) {
            // The centre image is a square half the radius wide.
            int half = (int) (radius / 4);
            centerImage.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            centerImage.draw(canvas);
        }
    }
}
