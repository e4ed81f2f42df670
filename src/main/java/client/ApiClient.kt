package client

/**
 * A client connected to a remote service.
 */
class ApiClient {
    var connected = false
        private set

    /** Why the client last disconnected. */
    var disconnectReason: String? = null
        private set

    fun connect() {
        connected = true
    }

    fun disconnect(reason: String) {
        connected = false
        disconnectReason = reason
    }
}
