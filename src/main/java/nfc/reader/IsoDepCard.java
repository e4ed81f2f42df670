/*
 * Wraps an IsoDep connection. transceive sends an encoded command and splits the reply into a
 * status word, taken from the last two bytes, and an optional payload made of the rest; close
 * releases the connection if one was set.
 */
package nfc.reader;

import android.nfc.tech.IsoDep;

import errors.ApduException;

import java.io.Closeable;
import java.io.IOException;

public final class IsoDepCard implements Closeable {
    /**
     * Must be assigned before transceive, which uses it directly; close tolerates null.
     */
    public IsoDep isoDep;

    @Override
    public void close() throws IOException {
        if (isoDep != null) {
            isoDep.close();
        }
    }

    public ApduResponse transceive(ApduCommand request) throws ApduException, IOException {
        byte[] responseBytes = isoDep.transceive(request.toBytes());
        int code = request.code;
        if (responseBytes == null) {
            throw new ApduException(new NullPointerException("bytes is null, for request code " + code));
        }
        if (responseBytes.length < 2) {
            throw new ApduException("incorrect response status " + HexFormatter.toHex(responseBytes) + ", for request code " + code);
        }

        // the last two bytes are the status word, the rest is the payload
        ApduResponse response = new ApduResponse();
        // For example, a reply ending 0x90 0x00 gives status 0x9000, which is negative as a short;
        // the masks stop each byte from sign-extending.
        response.status = (short) (((responseBytes[responseBytes.length - 2] & 0xff) << 8) | (responseBytes[responseBytes.length - 1] & 0xff));
        // A reply of exactly two bytes leaves data unset.
        if (responseBytes.length > 2) {
            response.data = new byte[responseBytes.length - 2];
            System.arraycopy(responseBytes, 0, response.data, 0, responseBytes.length - 2);
        }
        return response;
    }

}
