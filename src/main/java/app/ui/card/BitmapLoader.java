/*
 * Supplies the bitmap for a frame, looked up by its name.
 */
package app.ui.card;

import android.graphics.Bitmap;

public interface BitmapLoader {
    Bitmap loadBitmap(String frameName);
}
