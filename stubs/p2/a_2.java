// Stand-in for the phone-number library's LRU map: beyond its owner's size the least recently used entry goes.
package p2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class a_2 extends LinkedHashMap<String, Pattern> {
  private final D.j_2 owner;

  public a_2(D.j_2 owner, int capacity) {
    // Access order: a get makes an entry the most recently used.
    super(capacity, 0.75f, true);
    this.owner = owner;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<String, Pattern> eldest) {
    return size() > owner.a;
  }
}
