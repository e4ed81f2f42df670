package api

import client.ApiClient

/**
 * The app's connection through [client]; resume() connects it again.
 */
class ClientConnection(@JvmField val client: ApiClient) {
    fun resume() {
        if (!client.connected) {
            client.connect()
        }
    }
}
