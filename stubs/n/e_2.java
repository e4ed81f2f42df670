// Stand-in for appcompat's delayed sub-menu switch: closes the window after the hovered menu's, opens the item's sub-menu.
package n;

import app.compat.AdapterHolder;

public class e_2 implements Runnable {
    private final AdapterHolder holder;
    private final f_2 next;
    private final o_2 item;
    private final m_2 menu;

    public e_2(AdapterHolder holder, f_2 next, o_2 item, m_2 menu) {
        this.holder = holder;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        g_2 popup = (g_2) holder.target;
        int at = popup.j.indexOf(next);
        if (at >= 0) {
            popup.a(at);
        }
        if (item.s != null && !menu.closed) {
            popup.c(item.s);
        }
    }
}
