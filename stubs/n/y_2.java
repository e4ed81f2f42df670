// Stand-in for appcompat's menu presenter callback.
package n;

public interface y_2 {
    void a(m_2 menu, boolean allMenusAreClosing);

    boolean f(m_2 menu);
}
