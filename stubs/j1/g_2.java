// Stand-in for Play services' connection-failed listener.
package j1;

public interface g_2 {
  void b(i1.a_2 result);
}
