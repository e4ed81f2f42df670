// Stand-in for appcompat's menu builder callback.
package n;

import android.view.MenuItem;

public interface k {
    boolean i(m_2 menu, MenuItem item);

    void j(m_2 menu);
}
