// Stand-in for the phone-number library's number description; d is its national number pattern.
package o2

class g_2(@JvmField val d: String)
