package ru.tinkoff.acquiring.sdk.requests

/** Where requests go: the base URL is the system property "acquiring.api.url". */
object AcquiringApi {
    /** Methods whose body is form-encoded; every other method sends JSON. */
    @JvmField
    val formEncodedMethods = setOf("Submit3DSAuthorization", "Submit3DSAuthorizationV2")

    fun baseUrl(apiMethod: String): String = System.getProperty("acquiring.api.url", "http://localhost:8080/v2")
}
