package ru.tinkoff.acquiring.sdk.responses

/** An id that the API writes as a number or as a string. */
class LongId(val value: Long) {
    override fun toString() = value.toString()
}
