/*
 * Runs one of several deferred actions chosen by kind, so one class can be posted wherever a
 * callback without arguments is needed. Kinds 1 and 2 come from ListenerCallback and deliver a
 * task result to the success or failure handler of a TaskExecutionAction. The other kinds report
 * an error to a task, change screen state, build a preferences file path or remove a listener.
 */
package acquiring

import adapter.ListenerAdapter
import android.content.Context
import io.flutter.embedding.android.c_2
import java.io.File
import listener.ListenerRegistration
import ru.tinkoff.acquiring.sdk.models.FinishWithErrorScreenState
import ui.ScreenStateOwner

class MultiActionLambda(
    private val argument: Any,
    private val kind: Int,
    private val owner: Any?
) : () -> Any? {
    /**
     * Stores the throwable in argument and the owner in owner, and selects kind 3.
     */
    constructor(
        owner: ScreenStateOwner,
        th: Throwable,
    ) : this(th, 3, owner)

    override fun invoke(): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> {
                (owner as TaskErrorCallback).task.f(argument as Throwable)
                Unit
            }
            1 -> {
                (argument as ListenerCallback).owner.onSuccess(owner)
                Unit
            }
            // The failure handler is optional; when it is missing, the exception goes to the
            // task's f instead.
            2 -> {
                val taskExecutionAction = (argument as ListenerCallback).owner
                val onFailure = taskExecutionAction.onFailure
                val exception = owner as Exception

                if (onFailure != null)
                    onFailure.invoke(exception)
                else
                    taskExecutionAction.task.f(exception)

                Unit
            }
            3 -> {
                (owner as ScreenStateOwner).changeScreenState(FinishWithErrorScreenState(argument as Throwable))
                Unit
            }
            4 -> {
                val context = argument as Context
                val preferencesName = "FlutterSharedPreferences.preferences_pb"

                File(context.applicationContext.filesDir, "datastore/$preferencesName")
            }
            else -> {
                ((argument as ListenerRegistration).adapter as ListenerAdapter).removeListener(owner as c_2)
                Unit
            }
        }
    }
}
