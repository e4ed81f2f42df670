/*
 * Subclass of NamedBytes that adds no members, so it behaves the same.
 */
package nfc.reader;

public final class NamedBytesEntry extends NamedBytes {
}
