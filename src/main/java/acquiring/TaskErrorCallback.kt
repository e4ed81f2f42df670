package acquiring

import com.google.firebase.messaging.x_2

/**
 * A failure callback that fails [task] with the exception it gets.
 */
class TaskErrorCallback(val task: x_2) : (Exception) -> Any {
    override fun invoke(p1: Exception): Any {
        x_2.c(task, MultiActionLambda(p1, 0, this))
        return Unit
    }
}
