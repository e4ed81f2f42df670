package nfc.reader;

/**
 * Checked exception for NFC failures, with or without a message.
 */
public final class NfcException extends Exception {

    public NfcException() {
    }

    public NfcException(String message) {
        super(message);
    }
}
