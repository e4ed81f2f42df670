// Stand-in for recyclerview's staggered grid: span bottoms a, lined up once scrolling stops.
package androidx.recyclerview.widget;

import acquiring.ui.handlers.DeferredRunnable;

public class StaggeredGridLayoutManager {
    public final int[] a;
    private final RecyclerView list;

    public StaggeredGridLayoutManager(RecyclerView list, int spans) {
        this.list = list;
        a = new int[spans];
    }

    /** The list's scroll state changed; 0 is idle. */
    public void b(int state) {
        if (state == 0) {
            list.postOnAnimation(new DeferredRunnable(7, this));
        }
    }

    /** Lines up spans that end unevenly and lays the list out again; true if there was a gap. */
    public boolean J() {
        int bottom = 0;
        for (int span : a) {
            bottom = Math.max(bottom, span);
        }
        boolean gap = false;
        for (int i = 0; i < a.length; i++) {
            gap |= a[i] != bottom;
            a[i] = bottom;
        }
        if (gap) {
            list.requestLayout();
        }
        return gap;
    }
}
