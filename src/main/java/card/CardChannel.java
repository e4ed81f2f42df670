package card;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import engine.ReaderEngine;
import errors.ApduException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import nfc.reader.ApduCommand;
import nfc.reader.HexFormatter;
import nfc.reader.IsoDepCard;
import nfc.reader.NamedNode;
import nfc.reader.ReaderConfig;

/**
 * Reads a payment card's number and expiry over its IsoDep link, the EMV way.
 */
public final class CardChannel {

    public IsoDepCard card;
    // Most records read, whatever the card's file locator lists.
    private final int maxRecords;
    // False: stop reading records once number and expiry are found.
    private final boolean readAllRecords;

    public CardChannel(int maxRecords, boolean readAllRecords) {
        this.maxRecords = maxRecords;
        this.readAllRecords = readAllRecords;
    }

    /** "card_number" (digits) and "expire_date" ("MM/YY"). */
    public Bundle readCard(Tag tag, ReaderConfig config) throws IOException, ApduException {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            throw new ApduException("the card does not speak ISO-DEP");
        }
        card.isoDep = isoDep;
        isoDep.connect();
        try {
            return read(config.engine);
        } finally {
            card.close();
        }
    }

    private Bundle read(ReaderEngine engine) throws IOException, ApduException {
        NamedNode directory = engine.exchange(card, select("2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)));
        byte[] aid = (byte[]) directory.find("4F");
        if (aid == null) {
            throw new ApduException("no payment application on the card");
        }
        NamedNode application = engine.exchange(card, select(aid));
        NamedNode options = engine.exchange(card,
                new ApduCommand(0x80A8, 0, 0, engine.processingData((byte[]) application.find("9F38"))));

        // All answers with card data go under one root, searched together.
        NamedNode answers = new NamedNode();
        answers.name = "";
        answers.children = new HashMap();
        answers.children.put(0, options);

        // The file locator: tag 94, or after the 2-byte profile in a format 1 answer (tag 80).
        byte[] locator = (byte[]) options.find("94");
        if (locator == null) {
            byte[] format1 = (byte[]) options.find("80");
            locator = format1 == null ? new byte[0] : Arrays.copyOfRange(format1, 2, format1.length);
        }
        int read = 0;
        // Each 4-byte entry: short file id in the top five bits, first record, last record.
        for (int i = 0; i + 4 <= locator.length; i += 4) {
            int sfi = (locator[i] & 0xFF) >> 3;
            for (int record = locator[i + 1] & 0xFF; record <= (locator[i + 2] & 0xFF); record++) {
                if (read == maxRecords || !readAllRecords && found(answers)) {
                    return result(answers);
                }
                answers.children.put(++read, engine.exchange(card, new ApduCommand(0x00B2, record, sfi << 3 | 4, null)));
            }
        }
        return result(answers);
    }

    private static ApduCommand select(byte[] name) {
        return new ApduCommand(0x00A4, 4, 0, name);
    }

    private static boolean found(NamedNode answers) {
        return answers.find("57") != null || answers.find("5A") != null && answers.find("5F24") != null;
    }

    private static Bundle result(NamedNode answers) throws ApduException {
        String number;
        String expiry;
        byte[] pan = (byte[]) answers.find("5A");
        byte[] date = (byte[]) answers.find("5F24");
        byte[] track2 = (byte[]) answers.find("57");
        if (pan != null && date != null) {
            // BCD digits, an odd count padded with F
            number = HexFormatter.toHex(pan).replace("F", "");
            expiry = HexFormatter.toHex(date);
        } else if (track2 != null) {
            // Track 2 equivalent: number, separator D, then YYMM
            String track = HexFormatter.toHex(track2);
            int separator = track.indexOf('D');
            number = track.substring(0, separator);
            expiry = track.substring(separator + 1, separator + 5);
        } else {
            throw new ApduException("the card gave no card number");
        }
        Bundle bundle = new Bundle();
        bundle.putString("card_number", number);
        // YYMM(DD) -> MM/YY
        bundle.putString("expire_date", expiry.substring(2, 4) + "/" + expiry.substring(0, 2));
        return bundle;
    }
}
