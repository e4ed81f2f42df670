// Stand-in for appcompat's sub-menu: z is its parent menu, A the item that opens it.
package n;

public class F_2 extends m_2 {
    public final m_2 z;
    public final o_2 A;

    public F_2(m_2 parent, o_2 item) {
        z = parent;
        A = item;
        item.s = this;
    }

    @Override
    public m_2 k() {
        return z.k();
    }
}
