package ru.tinkoff.acquiring.sdk.requests

import ru.tinkoff.acquiring.sdk.responses.AcquiringResponse

/** Hands a parsed response to onSuccess, or an error made from it to onFailure. */
class ResponseCallback(
    private val response: AcquiringResponse,
    private val onSuccess: (Any?) -> Any,
    private val onFailure: (Any?) -> Any,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            onSuccess(response)
        } else {
            onFailure(Exception("${response.errorCode}: ${response.message ?: ""} ${response.details ?: ""}".trim()))
        }
    }
}
