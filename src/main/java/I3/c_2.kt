package I3

import java.net.HttpURLConnection

/** Writes an encoded request body to its connection. */
class c_2(private val connection: HttpURLConnection) : (ByteArray) -> Unit {
    override fun invoke(body: ByteArray) {
        connection.outputStream.use { it.write(body) }
    }
}
