package client

/**
 * A client connected to a remote service.
 */
class ApiClient {
    @JvmField
    var connected = false

    /** Why the client last disconnected. */
    @JvmField
    var disconnectReason: String? = null

    fun connect() {
        connected = true
    }

    fun disconnect(reason: String) {
        connected = false
        disconnectReason = reason
    }
}
