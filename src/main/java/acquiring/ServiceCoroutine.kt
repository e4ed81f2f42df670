/*
 * Runs the block directly in the receiver scope, without starting a new coroutine.
 */
package acquiring

import kotlinx.coroutines.CoroutineScope

suspend inline fun CoroutineScope.serviceCoroutine(crossinline service: suspend CoroutineScope.() -> Unit) {
    service.invoke(this)
}
