/*
 * Starts an executor call when invoked. Results come back through ListenerCallback and
 * MultiActionLambda to onSuccess, or to onFailure, or to the task's f when onFailure is null.
 */
package acquiring

import com.google.firebase.messaging.x_2

class TaskExecutionAction(
    val task: x_2,
    private val executor: CallbackExecutor,
    val onSuccess: (Any?) -> Any,
    val onFailure: ((Exception) -> Any)?
) : () -> Any? {
    override fun invoke(): Any? {
        val onSuccessListener = ListenerCallback(owner = this, 0)
        val onFailureListener = ListenerCallback(owner = this, 1)

        executor.execute(onSuccessListener, onFailureListener)

        return Unit
    }
}
