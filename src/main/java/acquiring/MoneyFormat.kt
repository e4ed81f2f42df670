/*
 * Shares a Russian-locale decimal format that groups whole digits with non-breaking spaces and
 * writes a comma separator with up to two fractional digits; normalizeDecimal undoes that grouping
 * and separator.
 */
package acquiring

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

abstract class MoneyFormat {
    companion object {
        val moneyFormat: DecimalFormat

        // Turns formatted input into a plain decimal string
        fun normalizeDecimal(string: String): String {
            // E.g. 1 234,5 with a non-breaking space becomes 1234.5.
            return string.replace(",", ".").replace(
                "\u00a0", ""
            )
        }

        init {
            val formatSettings: DecimalFormatSymbols =
                DecimalFormatSymbols(Locale("ru", "RU"))
            formatSettings.setDecimalSeparator(',')
            formatSettings.setGroupingSeparator('\u00a0')
            moneyFormat = DecimalFormat("#,##0.##", formatSettings)
        }
    }
}
