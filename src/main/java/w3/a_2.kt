package w3

/** Where requests go: the base URL is the system property "acquiring.api.url". */
object a_2 {
    /** Methods whose body is form-encoded; every other method sends JSON. */
    @JvmField
    val d = setOf("Submit3DSAuthorization", "Submit3DSAuthorizationV2")

    fun a(apiMethod: String): String = System.getProperty("acquiring.api.url", "http://localhost:8080/v2")
}
