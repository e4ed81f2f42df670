package acquiring

import com.google.firebase.messaging.x_2

/**
 * Hands a [TaskExecutionAction]'s listeners to the source task whose outcome they wait for.
 */
class CallbackExecutor(private val source: x_2) {
    fun execute(onSuccess: (Any?) -> Any, onFailure: (Any?) -> Any) {
        source.addListeners(onSuccess, onFailure)
    }
}
