// Stand-in for a concrete Play services API client.
package C1

class a_2(scopes: Set<String>, failedListener: j1.g_2?) :
    com.google.android.gms.common.internal.a_2(scopes, failedListener)
