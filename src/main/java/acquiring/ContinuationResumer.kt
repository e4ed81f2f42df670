/*
 * Adapts a continuation to a callback: kind 0 resumes it with the value, while other kinds cast
 * the value to Exception and throw it into the coroutine.
 */
package acquiring

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationResumer(
    private val continuation: Continuation<Any?>,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        if (kind == 0) {
            continuation.resume(p1)
        } else {
            p1 as Exception

            continuation.resumeWithException(p1)
        }

        return Unit
    }
}
