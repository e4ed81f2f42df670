package engine;

import errors.ApduException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import nfc.reader.ApduCommand;
import nfc.reader.ApduResponse;
import nfc.reader.HexFormatter;
import nfc.reader.IsoDepCard;
import nfc.reader.Named;
import nfc.reader.NamedBytes;
import nfc.reader.NamedNode;

/**
 * Sends commands to the card and reads its BER-TLV answers into Named trees, tags named in hex.
 */
public final class ReaderEngine {

    // Terminal transaction qualifiers offered in the processing options: contactless EMV, online.
    private static final byte[] TTQ = {0x36, 0x00, 0x40, 0x00};

    /** The answer's tree; a status other than 9000 throws. */
    public NamedNode exchange(IsoDepCard card, ApduCommand command) throws IOException, ApduException {
        ApduResponse response = card.transceive(command);
        if (response.status != (short) 0x9000) {
            throw new ApduException(String.format("card answered %04X to command %04X",
                    response.status & 0xFFFF, command.code));
        }
        byte[] data = response.data == null ? new byte[0] : response.data;
        return parse("", data, 0, data.length);
    }

    private NamedNode parse(String name, byte[] b, int from, int to) throws ApduException {
        NamedNode node = new NamedNode();
        node.name = name;
        node.children = new HashMap();
        int i = from;
        while (i < to) {
            // 00 and FF fill the space between objects
            if (b[i] == 0 || b[i] == (byte) 0xFF) {
                i++;
                continue;
            }
            boolean constructed = (b[i] & 0x20) != 0;
            int tagEnd = tagEnd(b, i);
            String tag = HexFormatter.toHex(Arrays.copyOfRange(b, i, tagEnd));
            i = tagEnd;
            int length = b[i++] & 0xFF;
            if (length > 0x80) {
                int n = length & 0x7F;
                length = 0;
                while (n-- > 0) {
                    length = length << 8 | b[i++] & 0xFF;
                }
            }
            if (i + length > to) {
                throw new ApduException("tag " + tag + " runs past its answer");
            }
            Named child;
            if (constructed) {
                child = parse(tag, b, i, i + length);
            } else {
                NamedBytes leaf = new NamedBytes();
                leaf.name = tag;
                leaf.value = Arrays.copyOfRange(b, i, i + length);
                child = leaf;
            }
            // Keyed by position, so repeated tags (several applications, records) all stay.
            node.children.put(node.children.size(), child);
            i += length;
        }
        return node;
    }

    // A tag whose low five bits are all set goes on while its next bytes have the top bit set.
    private static int tagEnd(byte[] b, int i) {
        if ((b[i++] & 0x1F) == 0x1F) {
            while ((b[i++] & 0x80) != 0) {
            }
        }
        return i;
    }

    /**
     * GET PROCESSING OPTIONS data (tag 83) for the card's PDOL: each asked field zero-filled,
     * except the transaction qualifiers.
     */
    public byte[] processingData(byte[] pdol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x83);
        out.write(0);
        for (int i = 0; pdol != null && i < pdol.length; ) {
            int tagEnd = tagEnd(pdol, i);
            boolean ttq = tagEnd - i == 2 && pdol[i] == (byte) 0x9F && pdol[i + 1] == 0x66;
            int length = pdol[tagEnd] & 0xFF;
            for (int k = 0; k < length; k++) {
                out.write(ttq && k < TTQ.length ? TTQ[k] : 0);
            }
            i = tagEnd + 1;
        }
        byte[] data = out.toByteArray();
        data[1] = (byte) (data.length - 2);
        return data;
    }
}
