package acquiring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Coroutine body that waits delayMillis and then runs block
fun delayedInvoke(delayMillis: Long, block: () -> Unit): suspend CoroutineScope.() -> Unit = {
    delay(delayMillis)
    block()
}
