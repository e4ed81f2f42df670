// Stand-in for Firebase's component factory: builds a component from the container's components.
package K1;

public interface e_2 {
  Object a(v_2 container);
}
