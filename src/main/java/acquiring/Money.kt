/*
 * Holds an amount as a count of kopecks and compares, hashes and prints it by that count alone;
 * toString splits the count into whole rubles, grouped by formatWithSpaces, and a two-digit kopeck
 * remainder shown only when non-zero.
 */
package acquiring

import java.io.Serializable
import java.util.Locale

class Money : Serializable, Comparable<Money> {
    // Whole rubles of the amount, digits grouped by three with spaces
    fun formatWithSpaces(cents: Long): String {
        if (cents < 100L) return "0"
        val digits = cents.toString()
        // Drops the last two digits, e.g. 123456789 gives 1234567, which the loop renders as 1 234
        // 567.
        val rublesDigits = digits.substring(0, digits.length - 2)
        val sb = StringBuilder()
        val startIdx = rublesDigits.length % 3
        if (startIdx > 0) sb.append(rublesDigits.substring(0, startIdx))
        for (i in startIdx until rublesDigits.length) {
            if ((i - startIdx) % 3 == 0 && i != 0 && i != rublesDigits.length - 1) sb.append(" ")
            sb.append(rublesDigits[i])
        }
        return sb.toString()
    }

    val cents: Long

    constructor(cents: Long) {
        this.cents = cents
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val money = other as Money
        return cents == money.cents
    }

    override fun hashCode(): Int {
        return (cents xor (cents ushr 32)).toInt()
    }

    override fun compareTo(other: Money): Int {
        return if (cents < other.cents) -1 else if (cents == other.cents) 0 else 1
    }

    override fun toString(): String {
        val kopecks = cents % 100
        val rublesPart = formatWithSpaces(cents)
        // E.g. 123456789 prints as 1 234 567,89 and 5 as 0,05; an amount with no kopecks such as
        // 1200 prints as 12.
        return if (kopecks == 0L) {
            rublesPart
        } else "$rublesPart,${String.format(Locale.ROOT, "%02d", kopecks)}"
    }
}
