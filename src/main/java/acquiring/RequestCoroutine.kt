/*
 * Suspends until the request calls one of two resumers: success resumes with the request's value,
 * and failure throws the exception to the caller.
 */
package acquiring

import kotlin.coroutines.suspendCoroutine
import ru.tinkoff.acquiring.sdk.requests.AcquiringRequest

suspend inline fun requestCoroutine(request: AcquiringRequest): Any? =
    suspendCoroutine { continuation ->
        val onSuccess = ContinuationResumer(continuation, 0)
        val onFailure = ContinuationResumer(continuation, 1)

        request.execute(onSuccess, onFailure)
    }
