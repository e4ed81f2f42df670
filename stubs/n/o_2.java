// Stand-in for appcompat's menu item: s is its sub-menu, t the toolbar showing its action view.
package n;

import androidx.appcompat.widget.Toolbar;

public class o_2 {
    public F_2 s;
    public Toolbar t;

    public boolean collapseActionView() {
        if (t == null) {
            return false;
        }
        t.w();
        t = null;
        return true;
    }
}
