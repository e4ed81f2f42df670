package services

import acquiring.MoneyTextWatcher
import android.app.Activity
import android.widget.EditText
import app.compat.AdapterHolder
import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebEmojiPhoneTest {
    @Test
    fun webViewProviderObjectsWrapped() {
        val calls = ArrayList<String>()
        val handler = InvocationHandler { _, method, _ -> calls.add(method.name); "provider" }
        val holder = AdapterHolder(0, object : WebViewProviderFactoryBoundaryInterface {
            override fun getSupportedFeatures() = arrayOf("VISUAL_STATE_CALLBACK")
            override fun getStatics() = handler
            override fun getWebkitToCompatConverter() = handler
        })
        assertArrayEquals(arrayOf("VISUAL_STATE_CALLBACK"), holder.b())
        assertEquals("provider", holder.getStatics().toString())
        assertEquals("provider", holder.getWebkitToCompatConverter().toString())
        assertEquals(listOf("toString", "toString"), calls)
    }

    @Test
    fun emojiProcessedOnceLoaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity)
        activity.setContentView(edit)
        val emoji = T.j_2()
        T.j_2.j = emoji
        try {
            edit.addTextChangedListener(MoneyTextWatcher(edit))
            val spans = { edit.text.getSpans(0, edit.length(), T.j_2.Span::class.java).size }
            edit.append("hi \uD83D\uDE00")
            edit.append("\uD83D\uDE03")
            assertEquals(0, spans())
            emoji.finishLoading()
            assertEquals(2, spans())
            edit.append(" \uD83D\uDE04")
            assertEquals(3, spans())
        } finally {
            T.j_2.j = null
        }
    }

    @Test
    fun phonePatternsCachedAndMatched() {
        val cache = AdapterHolder(2)
        val digits = cache.getPattern("\\d+")
        assertSame(digits, cache.getPattern("\\d+"))
        val letter = cache.getPattern("a")
        cache.getPattern("\\d+")
        cache.getPattern("b")
        // "a" was the least recently used of three, so it was evicted.
        assertSame(digits, cache.getPattern("\\d+"))
        assertNotSame(letter, cache.getPattern("a"))

        val matcher = AdapterHolder(0, 0.toByte())
        assertTrue(matcher.matchesPattern("12345", o2.g_2("\\d{5}")))
        assertFalse(matcher.matchesPattern("123456", o2.g_2("\\d{5}")))
        assertFalse(matcher.matchesPattern("", o2.g_2("")))
    }
}
