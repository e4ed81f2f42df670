package util;

public final class UnitConverter {
    private UnitConverter() {
    }

    /** A card expiry as shown: its first four digits with "/" after the month, "1225" -> "12/25". */
    public static String formatCardDate(String date) {
        String digits = date.replaceAll("\\D", "");
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }
}
