package w3

/** Hands a parsed response to onSuccess, or an error made from it to onFailure. */
class b_2(
    private val response: y3.a_2,
    private val onSuccess: (Any?) -> Any,
    private val onFailure: (Any?) -> Any,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            onSuccess(response)
        } else {
            onFailure(Exception("${response.b()}: ${response.message ?: ""} ${response.details ?: ""}".trim()))
        }
    }
}
