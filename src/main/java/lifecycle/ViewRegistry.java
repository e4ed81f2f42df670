package lifecycle;

import android.view.View;
import java.util.WeakHashMap;

/** Values kept per view, dropped with the view. */
public final class ViewRegistry {
    public static final WeakHashMap<View, Object> tags = new WeakHashMap<>();
}
