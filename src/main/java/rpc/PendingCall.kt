package rpc

import acquiring.ui.handlers.DeferredRunnable
import android.os.Handler
import android.os.Looper
import java.io.IOException

/**
 * A call awaiting its reply; without one within [timeoutMillis] it fails with TIMEOUT.
 */
class PendingCall(timeoutMillis: Long) {
    var reply: Any? = null
        private set
    var error: IOException? = null
        private set

    private var done = false
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = DeferredRunnable(8, this)

    init {
        handler.postDelayed(timeout, timeoutMillis)
    }

    fun complete(reply: Any?): Boolean {
        synchronized(this) {
            if (done) return false
            done = true
            this.reply = reply
        }
        handler.removeCallbacks(timeout)
        return true
    }

    /** Fails the call; only the first outcome counts. */
    fun completeWithError(error: IOException): Boolean {
        synchronized(this) {
            if (done) return false
            done = true
            this.error = error
        }
        return true
    }
}
