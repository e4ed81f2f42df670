package errors;

/**
 * A card exchange that failed: a bad answer, a status other than 9000, or a link error.
 */
public final class ApduException extends Exception {

    public ApduException(String message) {
        super(message);
    }

    public ApduException(Throwable cause) {
        super(cause);
    }
}
