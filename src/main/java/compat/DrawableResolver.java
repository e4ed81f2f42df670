package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resolves a drawable resource against the context's theme. */
public final class DrawableResolver {
    private DrawableResolver() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
