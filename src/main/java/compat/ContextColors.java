package compat;

import android.content.Context;

/** Resolves a color resource against the context's theme. */
public final class ContextColors {
    private ContextColors() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
