// Stand-in for Firebase's Lightweight executor qualifier.
package J1

annotation class c_2
