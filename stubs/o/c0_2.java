// Stand-in for appcompat's action bar visibility callback.
package o;

public interface c0_2 {
    void c(int visibility);

    void d();

    void k(int offset);
}
