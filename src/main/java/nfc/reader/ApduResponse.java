package nfc.reader;

/**
 * A card's answer: the status word (0x9000 is success) and the payload before it, null when empty.
 */
public final class ApduResponse {
    public short status;
    public byte[] data;
}
