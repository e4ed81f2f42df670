// Stand-in for the phone-number library's regex cache: a holds the size, b the LRU map.
package D

class j_2 {
    @JvmField
    var a: Int = 0

    @JvmField
    var b: p2.a_2? = null
}
