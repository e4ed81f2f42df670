/*
 * Lifecycle observer whose kind chooses its job. Kind 0 removes a back callback from its
 * dispatcher when the owner is destroyed. Other kinds act on ON_CREATE: they fetch the activity's
 * back dispatcher, store it in the registry and then register the registry's own callback. All
 * other events are ignored.
 */
package lifecycle

import activity.BackInvokedApi
import activity.BackRegistry
import activity.HostActivity
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleEventHandler(
    private val target: Any,
    private val kind: Int,
    private val argument: Any,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Event) {

        when (kind) {
            0 -> {
                val dispatcher = target as BackDispatcher
                when (event) {
                    Event.ON_DESTROY -> dispatcher.removeCallback(argument as BackCallback)
                    else -> Unit
                }
            }
            else -> {
                val registry = target as BackRegistry
                val activity = argument as HostActivity
                when (event) {
                    Event.ON_CREATE -> {
                        // The dispatcher is stored first, so it is already set when register runs.
                        val onBackInvokedDispatcher = BackInvokedApi.dispatcherOf(activity)
                        registry.dispatcher = onBackInvokedDispatcher
                        registry.register(registry.callback)
                    }
                    else -> Unit
                }
            }
        }
    }
}
