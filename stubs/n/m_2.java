// Stand-in for appcompat's menu builder: b is told of selected items, c() closes it.
package n;

import android.view.MenuItem;

public class m_2 {
    public k b;
    public boolean closed;

    /** The menu at the top of this one's sub-menu chain. */
    public m_2 k() {
        return this;
    }

    public void c(boolean allMenusAreClosing) {
        closed = true;
    }

    public boolean a(MenuItem item) {
        return b != null && b.i(this, item);
    }
}
