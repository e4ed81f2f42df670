package services

import J1.c_2 as Lightweight
import K1.t_2
import K1.v_2
import acquiring.CallbackExecutor
import acquiring.MultiActionLambda
import acquiring.TaskErrorCallback
import acquiring.TaskExecutionAction
import acquiring.actionCoroutine
import adapter.ListenerAdapter
import app.events.EventSinkHandler
import com.google.firebase.messaging.x_2
import components.ExecutorComponentFactory
import io.flutter.embedding.android.c_2
import io.flutter.plugin.common.EventChannel
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import listener.ListenerRegistration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlutterFirebaseTest {
    @Test
    fun flutterSinkDatastoreFileAndListenerRemoval() {
        val channel = EventChannel()
        val handler = EventSinkHandler()
        channel.setStreamHandler(handler)
        channel.onMessage("listen", null)
        val sink = handler.sink
        sink.success("card")
        channel.onMessage("cancel", null)
        assertNull(handler.sink)
        sink.success("late")
        assertEquals(listOf<Any>("card"), channel.received)

        val context = RuntimeEnvironment.getApplication()
        val expected = File(context.filesDir, "datastore/FlutterSharedPreferences.preferences_pb")
        assertEquals(expected, MultiActionLambda(context, 4, null).invoke())

        val adapter = ListenerAdapter()
        val listener = object : c_2 {}
        adapter.listeners.add(listener)
        MultiActionLambda(ListenerRegistration(adapter), 5, listener).invoke()
        assertTrue(adapter.listeners.isEmpty())
    }

    @Test
    fun executorFoundUnderQualifierAndTaskListenersReached() {
        val container = v_2()
        val ran = ArrayList<String>()
        container.components[t_2(Lightweight::class.java, Executor::class.java)] =
            Executor { ran.add("lightweight"); it.run() }
        (ExecutorComponentFactory.lightweightExecutor.a(container) as Executor).execute { ran.add("task") }
        assertEquals(listOf("lightweight", "task"), ran)

        val result = x_2()
        val outer = x_2()
        val error = IOException("offline")
        var value: Any? = null
        val source = x_2()
        actionCoroutine(TaskExecutionAction(result, CallbackExecutor(source), { value = it; Unit }, null))
        source.setResult("token")
        assertEquals("token", value)

        // A failure goes to onFailure when set (here one that fails another task)...
        val failed = x_2()
        actionCoroutine(TaskExecutionAction(result, CallbackExecutor(failed), { Unit }, TaskErrorCallback(outer)))
        failed.f(error)
        assertSame(error, outer.exception)
        assertNull(result.exception)
        // ...else it fails the action's task.
        actionCoroutine(TaskExecutionAction(result, CallbackExecutor(failed), { Unit }, null))
        assertSame(error, result.exception)
    }
}
