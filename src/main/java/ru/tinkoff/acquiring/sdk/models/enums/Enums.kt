/*
 * API enums, each constant paired with the string code it has on the wire; the CodeAdapter
 * subclasses map between constant and code.
 */
package ru.tinkoff.acquiring.sdk.models.enums

/** Each constant travels as its [code]. */
enum class CardStatus(val code: String) { ACTIVE("A"), INACTIVE("I"), DELETED("D") }

enum class ResponseStatus(val code: String) {
    NEW("NEW"), LOOP_CHECKING("LOOP_CHECKING"), COMPLETED("COMPLETED"), REJECTED("REJECTED")
}

enum class Tax(val code: String) { NONE("none"), VAT0("vat0"), VAT10("vat10"), VAT20("vat20") }

enum class Taxation(val code: String) { OSN("osn"), USN_INCOME("usn_income"), PATENT("patent") }
