package ru.tinkoff.acquiring.sdk.requests

import app.compat.AdapterHolder
import com.google.gson.Gson
import java.io.InputStreamReader
import y3.a_2

/**
 * One call of the acquiring API: [asMap] gives its parameters, [execute] sends it and parses the
 * answer as [responseClass].
 */
abstract class AcquiringRequest(val apiMethod: String, private val responseClass: Class<out a_2>) {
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
        val response: a_2
        try {
            var parsed: a_2? = null
            AdapterHolder.openConnection2(this) { connection ->
                gson.encodeRequestBody(this, I3.c_2(connection))
                val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
                val reader = InputStreamReader(stream, Charsets.UTF_8)
                try {
                    parsed = (gson.target as Gson).fromJson(AdapterHolder.readFully(reader), responseClass)
                } finally {
                    AdapterHolder.closeQuietly(reader)
                    connection.disconnect()
                }
            }
            response = parsed!!
        } catch (e: Exception) {
            onFailure(e)
            return
        }
        AdapterHolder.callbackOnSuccess(response, w3.b_2(response, onSuccess, onFailure))
    }

    companion object {
        private val gson = AdapterHolder(25, 0.toByte())
    }
}
