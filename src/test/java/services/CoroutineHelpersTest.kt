package services

import acquiring.DeferredAction
import acquiring.blockCoroutine
import acquiring.delayedInvoke
import acquiring.serviceCoroutine
import app.compat.AdapterHolder
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineHelpersTest {
    @Test
    fun flowCollectKeepsItsContext() = runBlocking {
        assertEquals(listOf<Any?>(1, 2), AdapterHolder { emit(1); emit(2) }.toList())
        assertThrows(IllegalStateException::class.java) {
            runBlocking { AdapterHolder { withContext(Dispatchers.IO) { emit(3) } }.toList() }
        }
        Unit
    }

    @Test
    fun readerDelayAndInlineHelpers() = runBlocking {
        val count = Ref.IntRef()
        val buffer = CharArray(4096)
        val reader = InputStreamReader("abc".byteInputStream())
        assertEquals(3, DeferredAction(count, reader, buffer, 0).invoke())
        assertEquals("abc", String(buffer, 0, count.element))
        assertEquals(-1, DeferredAction(count, reader, buffer, 1).invoke())
        assertEquals(-1, count.element)

        var ran = false
        val start = System.nanoTime()
        launch(block = delayedInvoke(50) { ran = true }).join()
        assertTrue(ran && System.nanoTime() - start >= 50_000_000)

        val scope = this
        serviceCoroutine { assertSame(scope, this) }
        val thread = Thread.currentThread()
        blockCoroutine { assertSame(thread, Thread.currentThread()) }
    }
}
