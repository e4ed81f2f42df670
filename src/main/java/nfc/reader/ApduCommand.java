package nfc.reader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One command to the card. code is class and instruction byte, e.g. 0x00A4 for SELECT.
 * The class also holds the base-64 tables CodingUtils uses.
 */
public final class ApduCommand {

    public static final byte[] encodeTable =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

    /** Value of each character: -1 whitespace (skipped), -2 '=' padding, -3 not base-64. */
    public static final int[] decodeTable = new int[256];

    static {
        Arrays.fill(decodeTable, -3);
        for (int i = 0; i < 64; i++) {
            decodeTable[encodeTable[i]] = i;
        }
        decodeTable['='] = -2;
        decodeTable[' '] = decodeTable['\t'] = decodeTable['\n'] = decodeTable['\r'] = -1;
    }

    public final int code;
    private final int p1;
    private final int p2;
    private final byte[] data;

    public ApduCommand(int code, int p1, int p2, byte[] data) {
        this.code = code;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
    }

    /** CLA INS P1 P2 [Lc data] Le, with Le 0: the card answers with all it has. */
    public byte[] toBytes() throws IOException {
        FixedBufferStream out = new FixedBufferStream(data == null ? 5 : 6 + data.length);
        out.writeByte((byte) (code >> 8));
        out.writeByte((byte) code);
        out.writeByte((byte) p1);
        out.writeByte((byte) p2);
        if (data != null) {
            out.writeByte((byte) data.length);
            out.write(data);
        }
        out.writeByte((byte) 0);
        return out.buffer;
    }
}
