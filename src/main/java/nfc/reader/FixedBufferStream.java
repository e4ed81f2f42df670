/*
 * Collects written bytes into an array whose size is fixed at construction, advancing position
 * once per byte. Every write path goes through writeByte, which throws IOException when the array
 * is full rather than growing it.
 */
package nfc.reader;

import java.io.IOException;
import java.io.OutputStream;

public final class FixedBufferStream extends OutputStream {

    public final byte[] buffer;
    public int position = 0;

    public FixedBufferStream(int length) {
        buffer = new byte[length];
    }

    public void writeByte(byte b) throws IOException {
        // Bytes written before the overflow stay in buffer. For example, with length 4 the fifth
        // byte throws and position stays at 4.
        if (position >= buffer.length) {
            throw new IOException("stream was teared");
        }
        buffer[position++] = b;
    }

    @Override
    public void close() {

    }

    // writes the low byte of the int, as OutputStream's contract asks
    @Override
    public void write(int i) throws IOException {
        writeByte((byte) (i & 0xFF));
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        for (int i = 0; i < bytes.length; i++) {
            writeByte(bytes[i]);
        }
    }

    @Override
    public void write(byte[] bytes, int start, int length) throws IOException {
        for (int i = start; i < start + length; i++) {
            writeByte(bytes[i]);
        }
    }

}
