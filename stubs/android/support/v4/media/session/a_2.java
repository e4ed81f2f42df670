// Stand-in for the support library's dimension helper: converts density-independent pixels to pixels.
package android.support.v4.media.session;

import android.content.Context;
import android.util.TypedValue;

public final class a_2 {
    private a_2() {
    }

    public static float B(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
