// Stand-in for Firebase's UiThread executor qualifier.
package J1

annotation class d_2
