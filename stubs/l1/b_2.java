// Stand-in for Play services' connection-failed callback.
package l1;

public interface b_2 {
    void l(i1.a_2 result);
}
