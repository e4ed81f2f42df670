// Stand-in for a host activity callback: g() closes the activity, h() clears its open-sheet flag.
package o0;

public interface o_2 {
    void g();

    void h();
}
