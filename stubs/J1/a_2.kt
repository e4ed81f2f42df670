// Stand-in for Firebase's Background executor qualifier.
package J1

annotation class a_2
