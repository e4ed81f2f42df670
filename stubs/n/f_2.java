// Stand-in for appcompat's cascading popup entry: window a showing menu b.
package n;

public class f_2 {
    public final o.P a;
    public final m_2 b;

    public f_2(o.P window, m_2 menu) {
        a = window;
        b = menu;
    }
}
