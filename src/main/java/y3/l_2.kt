package y3

/** An id that the API writes as a number or as a string. */
class l_2(val value: Long) {
    override fun toString() = value.toString()
}
