/*
 * Keeps a back callback in the dispatcher's list only while the lifecycle is at or above state.
 * Reaching state adds the callback and falling below it removes the callback, and both notify the
 * changed listener; destruction removes it through the dispatcher.
 */
package lifecycle

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleBackObserver(
    private val dispatcher: BackDispatcher,
    private val state: State,
    private val callback: BackCallback,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        val enterEvent = when (state) {
            State.CREATED -> Event.ON_CREATE
            State.STARTED -> Event.ON_START
            State.RESUMED -> Event.ON_RESUME
            else -> null
        }

        val onBackInvokedChanged = dispatcher.changedListener
        val backInvokedCallbacks = dispatcher.callbacks

        // Branch order matters: for CREATED, downFrom gives ON_DESTROY, which the earlier branch
        // already takes, and states with no enter event never add the callback.
        when (event) {
            enterEvent -> {
                backInvokedCallbacks.add(callback)
                onBackInvokedChanged.run()
            }
            Event.ON_DESTROY -> dispatcher.removeCallback(callback)
            Event.downFrom(state) -> {
                backInvokedCallbacks.remove(callback)
                onBackInvokedChanged.run()
            }
        }
    }
}
