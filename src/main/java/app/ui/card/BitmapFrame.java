/*
 * Tracks where a bitmap is drawn; bounds start at the origin, and padded stays empty until
 * updateBounds runs.
 */
package app.ui.card;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Bitmap with its bounds and the bounds extended by a padding on every side.
 */
public final class BitmapFrame {
    public final Bitmap bitmap;
    public boolean changed;
    public final Rect bounds;
    public final Rect padded;

    public BitmapFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        bounds = new Rect();
        padded = new Rect();
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void updateBounds(int x, int y, int padding) {
        int right = bitmap.getWidth() + x;
        int bottom = bitmap.getHeight() + y;
        bounds.set(x, y, right, bottom);
        // Example: a 100x50 bitmap at (10, 20) with padding 5 gives bounds (10, 20, 110, 70) and
        // padded (5, 15, 115, 75).
        padded.set(bounds.left - padding, bounds.top - padding, bounds.right + padding, bounds.bottom + padding);
    }
}
