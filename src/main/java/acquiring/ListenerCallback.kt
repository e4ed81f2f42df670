/*
 * Callback for the executor: kind 0 posts a success MultiActionLambda and other kinds post a
 * failure one, each passed with the owner's task to x_2.c.
 */
package acquiring

import com.google.firebase.messaging.x_2

class ListenerCallback(
    val owner: TaskExecutionAction,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        if (kind == 0) {
            x_2.c(this.owner.task, MultiActionLambda(this, 1, p1))
        } else {
            p1 as Exception

            x_2.c(this.owner.task, MultiActionLambda(this, 2, p1))
        }

        return Unit
    }
}
