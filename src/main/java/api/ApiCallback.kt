/*
 * Told the ConnectionStatus of a connection that failed.
 */
package api

import connection.ConnectionStatus

interface ApiCallback {
    fun onConnectionFailed(status: ConnectionStatus)
}
