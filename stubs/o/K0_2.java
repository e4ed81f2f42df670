// Stand-in for appcompat's menu item hover listener.
package o;

import n.m_2;
import n.o_2;

public interface K0_2 {
    void e(m_2 menu, o_2 item);

    void m(m_2 menu, o_2 item);
}
