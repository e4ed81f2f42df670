/*
 * Subclasses extend asMap with their parameters. execute encodes and sends the request on a
 * connection from AdapterHolder, parses the JSON answer, and passes it with a ResponseCallback to
 * AdapterHolder.callbackOnSuccess; failures before that reach onFailure directly.
 */
package ru.tinkoff.acquiring.sdk.requests

import app.compat.AdapterHolder
import com.google.gson.Gson
import java.io.InputStreamReader
import ru.tinkoff.acquiring.sdk.responses.AcquiringResponse

/**
 * One call of the acquiring API: [asMap] gives its parameters, [execute] sends it and parses the
 * answer as [responseClass].
 */
abstract class AcquiringRequest(val apiMethod: String, private val responseClass: Class<out AcquiringResponse>) {
    open val httpRequestMethod = "POST"
    var terminalKey: String? = null
    var password: String? = null
    open val tokenIgnoreFields: Set<String> = setOf("DATA")

    open fun asMap(): MutableMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["TerminalKey"] = terminalKey
        map["Password"] = password
        return map
    }

    /** Blocks until the server answers; exactly one of the two callbacks runs. */
    fun execute(onSuccess: (Any?) -> Any, onFailure: (Any?) -> Any) {
        val response: AcquiringResponse
        try {
            var parsed: AcquiringResponse? = null
            AdapterHolder.openConnection(this) { connection ->
                gson.encodeRequestBody(this, RequestBodyWriter(connection))
                // From status 400 up, HttpURLConnection throws on inputStream, so the server's
                // error JSON is read from errorStream.
                val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
                val reader = InputStreamReader(stream, Charsets.UTF_8)
                try {
                    parsed = (gson.target as Gson).fromJson(AdapterHolder.readFully(reader), responseClass)
                } finally {
                    AdapterHolder.closeQuietly(reader)
                    connection.disconnect()
                }
            }
            // parsed is still null if the block did not run or the body parsed to null; !! then
            // throws into the catch below.
            response = parsed!!
        } catch (e: Exception) {
            onFailure(e)
            return
        }
        // Outside the try, so an exception thrown from a callback is not also passed to onFailure.
        AdapterHolder.callbackOnSuccess(response, ResponseCallback(response, onSuccess, onFailure))
    }

    companion object {
        private val gson = AdapterHolder(25, 0.toByte())
    }
}
