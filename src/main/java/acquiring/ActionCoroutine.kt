/*
 * Runs the action at once on the calling thread, inlined at each call site.
 */
package acquiring

inline fun actionCoroutine(action: TaskExecutionAction) {
    action.invoke()
}
