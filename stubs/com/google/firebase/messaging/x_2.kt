// Stand-in for Firebase's task: completes once, with a result or a failure, and tells its listeners.
package com.google.firebase.messaging

class x_2 {
    var result: Any? = null
        private set
    var exception: Throwable? = null
        private set

    private var complete = false
    private val listeners = ArrayList<Pair<(Any?) -> Any, (Any?) -> Any>>()

    /** Registers a success and a failure listener; a completed task answers at once. */
    fun addListeners(onSuccess: (Any?) -> Any, onFailure: (Any?) -> Any) {
        synchronized(this) {
            if (!complete) {
                listeners.add(onSuccess to onFailure)
                return
            }
        }
        deliver(onSuccess, onFailure)
    }

    fun setResult(value: Any?) = finish(value, null)

    fun f(error: Throwable) = finish(null, error)

    private fun finish(value: Any?, error: Throwable?) {
        val waiting = synchronized(this) {
            // Only the first outcome counts.
            if (complete) return
            complete = true
            result = value
            exception = error
            ArrayList(listeners).also { listeners.clear() }
        }
        for ((onSuccess, onFailure) in waiting) {
            deliver(onSuccess, onFailure)
        }
    }

    private fun deliver(onSuccess: (Any?) -> Any, onFailure: (Any?) -> Any) {
        val error = exception
        if (error == null) onSuccess(result) else onFailure(error)
    }

    companion object {
        /** Runs block on behalf of task; an exception it throws fails the task. */
        @JvmStatic
        fun c(task: x_2, block: () -> Any?) {
            try {
                block()
            } catch (e: Exception) {
                task.f(e)
            }
        }
    }
}
