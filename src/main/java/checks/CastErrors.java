package checks;

/** Raises the error for a value that is not of the type its code expects. */
public final class CastErrors {
    public static void fail(Object value) {
        throw new ClassCastException(value.getClass().getName() + " is not of the expected type");
    }
}
