/*
 * Leaf holding a name and bytes: find returns the bytes only when the key equals the name, and
 * otherwise null.
 */
package nfc.reader;

public class NamedBytes implements Named {

    public String name;
    public byte[] value;

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Object find(String key) {
        // name must be non-null, since equals is called on it.
        return this.name.equals(key) ? this.value : null;
    }

    @Override
    public final String toString() {
        return "[" + this.name + ": " + this.value + "]";
    }

}
