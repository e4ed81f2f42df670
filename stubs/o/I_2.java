// Stand-in for appcompat's view tree observer helper.
package o;

import android.view.ViewTreeObserver;

public final class I_2 {
    public static void a(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
