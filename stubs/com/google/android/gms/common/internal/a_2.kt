// Stand-in for Play services' base client: a finished connection attempt goes through its callback adapter.
package com.google.android.gms.common.internal

import app.compat.AdapterHolder

open class a_2(@JvmField val w: Set<String>, failedListener: j1.g_2?) {
    /** Wraps the connection-failed listener, if any. */
    @JvmField
    val o: AdapterHolder? = failedListener?.let { AdapterHolder(0, it) }

    /** The scopes the remote service was requested with; null until then. */
    @JvmField
    var serviceScopes: Set<String>? = null

    fun i(@Suppress("UNUSED_PARAMETER") accountAccessor: Any?, scopes: Set<String>) {
        serviceScopes = scopes
    }

    /** The service reports how connecting went. */
    fun onConnectionResult(result: i1.a_2) = AdapterHolder(0, this).l(result)
}
