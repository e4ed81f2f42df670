/*
 * Exercises AdapterHolder's transport without a network: request bodies are written into an
 * in-memory stream, the opened connection's method, headers and URL are read back, and parsed
 * responses are sent to success or failure callbacks.
 */
package flow

import app.compat.AdapterHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.tinkoff.acquiring.sdk.requests.AcquiringRequest
import ru.tinkoff.acquiring.sdk.requests.FinishAuthorizeRequest
import ru.tinkoff.acquiring.sdk.requests.RequestBodyWriter
import ru.tinkoff.acquiring.sdk.requests.ResponseCallback
import ru.tinkoff.acquiring.sdk.requests.SubmitRandomAmountRequest
import ru.tinkoff.acquiring.sdk.responses.AcquiringResponse
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

class TransportTest {
    /**
     * Lowercase hex, two digits per byte, to match the Token field.
     */
    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun body(request: AcquiringRequest): String {
        val out = ByteArrayOutputStream()
        // connect and disconnect do nothing and getOutputStream hands back out, so
        // encodeRequestBody writes only to memory.
        val connection = object : HttpURLConnection(URL("http://localhost/")) {
            override fun getOutputStream() = out
            override fun connect() {}
            override fun disconnect() {}
            override fun usingProxy() = false
        }
        AdapterHolder(25, 0.toByte()).encodeRequestBody(request, RequestBodyWriter(connection))
        return out.toString()
    }

    @Test
    fun tokenReplacesPasswordInJsonAndForm() {
        val request = SubmitRandomAmountRequest().apply { terminalKey = "T"; password = "p"; requestKey = "k"; amount = 100 }
        // Values ordered by key: Amount, Password, RequestKey, TerminalKey.
        val json = body(request)
        // Token is the SHA-256 of the values joined in key order, here "100" + "p" + "k" + "T",
        // and the password itself is left out of the JSON.
        assertTrue(json, json.contains("\"Token\":\"${sha256("100pkT")}\"") && json.contains("\"Amount\":100"))
        assertFalse(json.contains("Password"))

        // This request comes out as a form: the space in "T x" becomes '+', and Token hashes "p" +
        // "T x"; the set ignores field order.
        val form = body(object : AcquiringRequest("Submit3DSAuthorization", AcquiringResponse::class.java) {}
            .apply { terminalKey = "T x"; password = "p" })
        assertEquals(setOf("TerminalKey=T+x", "Token=${sha256("pT x")}"), form.split("&").toSet())
    }

    @Test
    fun connectionFollowsTheRequest() {
        val request = FinishAuthorizeRequest().apply { threeDsVersion = "2.1.0" }
        AdapterHolder.openConnection(request) { connection ->
            assertEquals("POST", connection.requestMethod)
            assertTrue(connection.doOutput)
            assertEquals("application/json", connection.getRequestProperty("Content-type"))
            assertEquals("application/json", connection.getRequestProperty("Accept"))
            // The URL path ends in /v2/ followed by the request's method name.
            assertTrue(connection.url.toString().endsWith("/v2/FinishAuthorize"))
        }
    }

    @Test
    fun onlyCodeZeroWithSuccessSucceeds() {
        val results = ArrayList<Any?>()
        val gson = AdapterHolder(25, 0.toByte()).target as com.google.gson.Gson
        for (json in listOf("""{"Success":true,"ErrorCode":"0"}""", """{"Success":false,"ErrorCode":"204","Message":"Wrong token"}""")) {
            val response = gson.fromJson(json, AcquiringResponse::class.java)
            // Success true with code "0" reaches the success lambda with the response; code 204
            // reaches the failure lambda as an Exception whose message joins code and Message as
            // "204: Wrong token".
            AdapterHolder.callbackOnSuccess(response, ResponseCallback(response, { results.add(it) }, { results.add((it as Exception).message) }))
        }
        assertTrue(results[0] is AcquiringResponse)
        assertEquals("204: Wrong token", results[1])
    }
}
