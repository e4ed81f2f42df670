// Stand-in for the Toolbar's item-click listener on its menu view; c is the toolbar.
package o;

import androidx.appcompat.widget.Toolbar;

public final class m1_2 {
    public final Toolbar c;

    public m1_2(Toolbar toolbar) {
        c = toolbar;
    }
}
