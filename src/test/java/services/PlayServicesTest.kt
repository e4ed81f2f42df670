package services

import acquiring.ui.handlers.DeferredRunnable
import api.ApiCallback
import api.ClientConnection
import api.SignInFlow
import app.compat.AdapterHolder
import app.keys.EmptyKeyState
import client.ApiClient
import client.ClientOptions
import connection.ConnectionStatus
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import rpc.PendingCall
import tasks.TaskHandle
import wakelock.TimedWakeLock

@RunWith(RobolectricTestRunner::class)
class PlayServicesTest {
    @Test
    fun wakeLockForceReleasedAndSilentCallTimedOut() {
        val lock = TimedWakeLock(RuntimeEnvironment.getApplication(), "sync")
        lock.acquire(1000)
        lock.acquire(1000)
        val silent = PendingCall(500)
        val answered = PendingCall(500)
        answered.complete("ok")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(lock.isHeld())
        assertEquals("TIMEOUT", silent.error!!.message)
        assertFalse(silent.completeWithError(IOException("again")))
        assertNull(answered.error)
    }

    @Test
    fun connectionRunnables() {
        val client = ApiClient()
        val connection = ClientConnection(client)
        DeferredRunnable(10, connection).run()
        assertTrue(client.connected)
        DeferredRunnable(11, AdapterHolder(0, connection) as Any).run()
        assertFalse(client.connected)
        assertEquals("client.ApiClient disconnecting because it was signed out.", client.disconnectReason)

        val statuses = ArrayList<Int>()
        val callback = object : ApiCallback {
            override fun onConnectionFailed(status: ConnectionStatus) {
                statuses.add(status.code)
            }
        }
        DeferredRunnable(12, SignInFlow(callback)).run()
        assertEquals(listOf(4), statuses)
        assertThrows(NullPointerException::class.java) { DeferredRunnable(callback, TaskHandle()).run() }
    }

    @Test
    fun connectionResultRoutedAndEmptyKeyStateEquality() {
        val failures = ArrayList<Int>()
        val client = C1.a_2(setOf("email"), j1.g_2 { failures.add(it.b) })
        client.onConnectionResult(i1.a_2(7))
        assertEquals(listOf(7), failures)
        assertNull(client.serviceScopes)
        client.onConnectionResult(i1.a_2(0))
        assertEquals(setOf("email"), client.serviceScopes)

        assertEquals(EmptyKeyState.INSTANCE, EmptyKeyState())
        assertEquals(EmptyKeyState.INSTANCE.hashCode(), EmptyKeyState().hashCode())
        assertNotEquals(EmptyKeyState.INSTANCE, object : ClientOptions {})
    }
}
