/*
 * Named items whose find returns whatever matches a key, or null.
 */
package nfc.reader;

public interface Named {
    String getName();
    Object find(String key);
}
