package adapter

import io.flutter.embedding.android.c_2

/**
 * Holds the embedding's registered listeners.
 */
class ListenerAdapter {
    @JvmField
    val listeners = LinkedHashSet<c_2>()

    fun removeListener(listener: c_2) {
        listeners.remove(listener)
    }
}
