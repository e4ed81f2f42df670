// Stand-in for Firebase's component container: hands out what was registered under a key.
package K1

class v_2 {
    @JvmField
    val components = HashMap<t_2, Any>()

    fun a(key: t_2): Any? = components[key]
}
