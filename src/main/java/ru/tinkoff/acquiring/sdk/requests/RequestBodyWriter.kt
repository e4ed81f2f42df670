package ru.tinkoff.acquiring.sdk.requests

import java.net.HttpURLConnection

/** Writes an encoded request body to its connection. */
class RequestBodyWriter(private val connection: HttpURLConnection) : (ByteArray) -> Unit {
    override fun invoke(body: ByteArray) {
        connection.outputStream.use { it.write(body) }
    }
}
