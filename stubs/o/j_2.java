// Stand-in for appcompat's action menu presenter: root menu e, callback g.
package o;

import n.m_2;
import n.y_2;

public class j_2 {
    public final m_2 e;
    public final y_2 g;

    public j_2(m_2 menu, y_2 callback) {
        e = menu;
        g = callback;
    }
}
