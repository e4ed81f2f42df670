package nfc.reader;

public final class HexFormatter {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex, two digits a byte; BCD card data reads as its digits. */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
