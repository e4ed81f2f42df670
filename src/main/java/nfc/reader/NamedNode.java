/*
 * Branch of a Named tree. find returns this node when its own name matches; otherwise it searches
 * the children depth-first, in HashMap value order, and returns the first non-null result.
 */
package nfc.reader;

import java.util.HashMap;
import java.util.Iterator;

public final class NamedNode implements Named {
    public HashMap children;
    public String name;

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Object find(String key) {
        Object obj = null;
        if (name.equals(key)) {
            return this;
        }
        // Every child value must be Named, or the cast below throws.
        Iterator it = children.values().iterator();

        // stops at the first child that yields a match
        while (it.hasNext() && (obj = ((Named) it.next()).find(key)) == null) {

        }

        return obj;
    }

    @Override
    public String toString() {
        return "[" + name + "]";
    }
}
