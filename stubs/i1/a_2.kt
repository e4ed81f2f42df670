// Stand-in for Play services' connection result; b is its status code (0 = success).
package i1

class a_2(@JvmField val b: Int)
