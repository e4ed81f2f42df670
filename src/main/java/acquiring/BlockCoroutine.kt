/*
 * Runs the block at once on the calling thread, inlined at each call site.
 */
package acquiring

inline fun blockCoroutine(block: () -> Unit) {
    block.invoke()
}
