// Stand-in for Firebase's qualified key: a type under a qualifier annotation.
package K1

data class t_2(val qualifier: Class<out Annotation>, val type: Class<*>)
