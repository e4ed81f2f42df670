/*
 * Each call stamps the SDK password on the request, runs it on the IO dispatcher inside a
 * main-thread scope, and then calls onSuccess back on the main thread. An exception skips
 * onSuccess and goes to onFailure or, when that is null, to a MultiActionLambda built for the
 * owner. The supervisor job keeps one failed launch from cancelling the others in the same scope.
 */
package viewmodel

import acquiring.MultiActionLambda
import acquiring.requestCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.requests.AcquiringRequest
import ui.ScreenStateOwner

/** Sends requests off the main thread and hands their results back on it. */
class CoroutineManager(private val owner: ScreenStateOwner, private val sdk: AcquiringSdk) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Without [onFailure], an error finishes the flow through [owner]. */
    fun call(request: AcquiringRequest, onSuccess: (Any?) -> Unit, onFailure: ((Throwable) -> Unit)?) {
        request.password = sdk.password
        scope.launch {
            val response = try {
                withContext(Dispatchers.IO) { requestCoroutine(request) }
            } catch (e: Exception) {
                if (onFailure != null) onFailure(e) else MultiActionLambda(owner, e).invoke()
                return@launch
            }
            onSuccess(response)
        }
    }
}
