// Stand-in for appcompat's view geometry helper: a() a view's width, b() its left edge on screen.
package o;

import android.view.View;

public final class J_2 {
    public static int a(View view) {
        return view.getWidth();
    }

    public static int b(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }
}
