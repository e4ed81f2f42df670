// Stand-in for Firebase's Blocking executor qualifier.
package J1

annotation class b_2
