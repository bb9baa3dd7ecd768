// Stand-in for the ScratchView library's com.anupkumarpanwar.scratchview.ScratchView: a solid
// overlay that touch erases, revealing what lies beneath the view.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging clears circles out of the overlay bitmap. The scratched share is kept on a grid of
 * small cells, so it does not depend on reading pixels back. Each change is reported to the
 * listener as a fraction from 0 to 1; once half the cells are scratched the overlay is cleared
 * and onRevealed is called, once.
 */
public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int OVERLAY_COLOR = 0xFFB0B0B0;
    private static final float REVEAL_FRACTION = 0.5f;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brushRadius;
    private final float cellSize;
    private Bitmap overlay;
    private Canvas overlayCanvas;
    private boolean[] cells;
    private int columns;
    private int rows;
    private int scratchedCells;
    private int reportedCells;
    private float lastX;
    private float lastY;
    private boolean revealed;
    private IRevealListener listener;

    /**
     * Of attrs, only the platform View attributes take effect here, and the overlay is always a
     * flat grey fill. The library also reads its own layout attributes, such as an overlay image
     * and its size.
     */
    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        brushRadius = 20 * density;
        cellSize = 8 * density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(revealed ? Color.TRANSPARENT : OVERLAY_COLOR);
        overlayCanvas = new Canvas(overlay);
        columns = (int) Math.ceil(w / cellSize);
        rows = (int) Math.ceil(h / cellSize);
        cells = new boolean[columns * rows];
        scratchedCells = 0;
        reportedCells = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null && !revealed) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || overlay == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                scratchAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Steps along the segment so a fast drag leaves no gaps.
                float dx = x - lastX;
                float dy = y - lastY;
                int steps = Math.max(1, (int) (Math.hypot(dx, dy) / (brushRadius / 2)));
                for (int i = 1; i <= steps; i++) {
                    scratchAt(lastX + dx * i / steps, lastY + dy * i / steps);
                }
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        reportProgress();
        return true;
    }

    private void scratchAt(float x, float y) {
        overlayCanvas.drawCircle(x, y, brushRadius, erasePaint);
        int firstColumn = Math.max(0, (int) ((x - brushRadius) / cellSize));
        int lastColumn = Math.min(columns - 1, (int) ((x + brushRadius) / cellSize));
        int firstRow = Math.max(0, (int) ((y - brushRadius) / cellSize));
        int lastRow = Math.min(rows - 1, (int) ((y + brushRadius) / cellSize));
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                float cx = (column + 0.5f) * cellSize - x;
                float cy = (row + 0.5f) * cellSize - y;
                int index = row * columns + column;
                if (!cells[index] && cx * cx + cy * cy <= brushRadius * brushRadius) {
                    cells[index] = true;
                    scratchedCells++;
                }
            }
        }
    }

    private void reportProgress() {
        if (scratchedCells == reportedCells) {
            return;
        }
        reportedCells = scratchedCells;
        float fraction = (float) scratchedCells / cells.length;
        if (listener != null) {
            listener.onRevealPercentChangedListener(this, fraction);
        }
        if (fraction >= REVEAL_FRACTION) {
            revealed = true;
            overlay.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (listener != null) {
                listener.onRevealed(this);
            }
        }
    }
}
