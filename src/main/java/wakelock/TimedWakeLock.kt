package wakelock

import acquiring.ui.handlers.DeferredRunnable
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock

/**
 * A counted partial wake lock: held while [holdCount] > 0. An acquire with a timeout force-releases
 * the lock when the time is up.
 */
class TimedWakeLock(context: Context, @JvmField val tag: String) {
    @JvmField
    val monitor = Any()

    @JvmField
    var holdCount = 0

    private val lock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
        .apply { setReferenceCounted(false) }
    private val handler = Handler(Looper.getMainLooper())

    fun acquire(timeoutMillis: Long) {
        synchronized(monitor) {
            if (holdCount++ == 0) {
                lock.acquire()
            }
        }
        // This lock is the token, so a full release cancels the pending timeouts.
        handler.postAtTime(DeferredRunnable(3, this), this, SystemClock.uptimeMillis() + timeoutMillis)
    }

    fun isHeld(): Boolean = lock.isHeld

    /** Forgets the counted holds, so late releases by their holders do nothing. */
    fun clearHolds() {
        synchronized(monitor) {
            holdCount = 0
        }
    }

    fun release() {
        synchronized(monitor) {
            if (holdCount == 0) return
            if (--holdCount == 0) {
                lock.release()
                handler.removeCallbacksAndMessages(this)
            }
        }
    }
}
