/*
 * Wraps one object in target and plays one of several roles on it: a cold flow built from a
 * suspend block, a bounded regex cache, a Gson-backed request-body encoder, menu callbacks, a
 * WebView provider-factory adapter and an activity finisher. Each constructor sets kind, and each
 * instance method casts target to the type its role needs, so calling a method that belongs to
 * another role throws. The companion prepares HTTP connections for acquiring requests and holds
 * stream helpers, and its form-or-JSON choice matches encodeRequestBody's. The file-level
 * suppression lets collect use the coroutine library's internal SafeCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MenuItem
import android.view.Window
import androidx.appcompat.widget.ActionMenuView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Modifier
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import o.K0_2
import o.c0_2
import o.m1_2
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import ru.tinkoff.acquiring.sdk.cardscanners.models.ScannedCardData
import ru.tinkoff.acquiring.sdk.models.enums.CardStatus
import ru.tinkoff.acquiring.sdk.models.enums.ResponseStatus
import ru.tinkoff.acquiring.sdk.models.enums.Tax
import ru.tinkoff.acquiring.sdk.models.enums.Taxation
import ru.tinkoff.acquiring.sdk.requests.AcquiringApi
import ru.tinkoff.acquiring.sdk.requests.AcquiringRequest
import ru.tinkoff.acquiring.sdk.requests.CardStatusAdapter
import ru.tinkoff.acquiring.sdk.requests.FinishAuthorizeRequest
import ru.tinkoff.acquiring.sdk.requests.LongIdAdapter
import ru.tinkoff.acquiring.sdk.requests.RequestBodyWriter
import ru.tinkoff.acquiring.sdk.requests.ResponseCallback
import ru.tinkoff.acquiring.sdk.requests.ResponseStatusAdapter
import ru.tinkoff.acquiring.sdk.requests.SerializedNameExclusion
import ru.tinkoff.acquiring.sdk.requests.TaxAdapter
import ru.tinkoff.acquiring.sdk.requests.TaxationAdapter
import ru.tinkoff.acquiring.sdk.responses.AcquiringResponse
import ru.tinkoff.acquiring.sdk.responses.LongId
import screens.BaseAcquiringActivity

/**
 * Holder whose behaviour depends on [kind]; [target] is the object it wraps.
 */
class AdapterHolder : Flow<Any?>, l1.b_2, K0_2, n.y_2, n.k, c0_2, o0.o_2, A3.a_2 {
    /**
     * Set by every constructor, but only toString and the (kind, marker) constructor read it; the
     * other methods go by target's runtime type alone.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped and mutable: every method casts it on use, so a method called while it is null or of
     * another type throws.
     */
    @JvmField
    var target: Any?

    constructor(marker: Char, kind: Int) {
        this.kind = kind
        // target starts null here and must be assigned before any method that casts it.
        this.target = null
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Creates a regex cache holding up to [size] compiled patterns.
     */
    constructor(size: Int) {
        // The second argument is size*4/3+1 in integer arithmetic, so size 100 gives 134; size
        // itself is stored in cache.a.
        kind = 20
        val cache = D.j_2()
        cache.a = size
        cache.b = p2.a_2(cache, size * 4 / 3 + 1)
        target = cache
    }

    constructor(context: androidx.fragment.app.L_2) {
        // Stores the fragment-library object whose packageManager hasNfcFeature queries.
        kind = 21
        this.target = context
    }

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        // Kind 25 builds the Gson that encodeRequestBody casts target to: transient and static
        // fields are skipped, SerializedNameExclusion filters further, and adapters cover the enum
        // and id types. Any other kind wraps a nested regex cache of 100 patterns, which
        // matchesPattern reaches through target.
        target = when (kind) {
            25 -> GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(SerializedNameExclusion())
                .registerTypeAdapter(CardStatus::class.java, CardStatusAdapter())
                .registerTypeAdapter(ResponseStatus::class.java, ResponseStatusAdapter())
                .registerTypeAdapter(LongId::class.java, LongIdAdapter())
                .registerTypeAdapter(Tax::class.java, TaxAdapter())
                .registerTypeAdapter(Taxation::class.java, TaxationAdapter())
                .create()
            else -> AdapterHolder(100)
        }
    }

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        // The block is stored unstarted; collect runs it again for every collection, so each
        // collector gets its own emissions.
        kind = 1
        target = block
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 2 requires a String target and renders it in angle brackets, e.g. target "x"
            // gives "<x>".
            2 -> "<${target as String}>"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun callbackOnSuccess(response: AcquiringResponse, callback: ResponseCallback) {
            if (response.errorCode == "0") {
                // Success needs code "0" and a true success. A null success throws instead of reporting
                // false.
                if (response.success!!) {
                    callback.invoke(true)
                    return
                }
            }
            // Reached for any error code other than "0", and for code "0" with success false.
            callback.invoke(false)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable == null) {
                return
            }
            try {
                // Only IOException is swallowed; other exceptions from close still propagate.
                closeable.close()
            } catch (ignored: IOException) {
            }
        }

        @JvmStatic
        fun getScannedCard(requestCode: Int, resultCode: Int, intent: Intent?): ScannedCardData? {
            // Returns null unless the request code matches and the result is Activity.RESULT_OK.
            if (requestCode != 2964 || intent == null || resultCode != Activity.RESULT_OK) {
                return null
            }
            // The cast is non-null, so a missing or differently typed "card_extra" throws rather
            // than returning null.
            return intent.getSerializableExtra("card_extra") as ScannedCardData
        }

        @JvmStatic
        fun openConnection(request: AcquiringRequest, callback: (HttpURLConnection) -> Unit) {
            val apiMethod = request.apiMethod
            // Fails with IllegalArgumentException before any network work when apiMethod is null
            // or empty.
            if (apiMethod.isNullOrEmpty()) {
                throw IllegalArgumentException("Cannot prepare URL for request api method is empty or null!")
            }
            // The base URL depends on the method itself, e.g. method M yields baseUrl(M) + "/M".
            val url = AcquiringApi.baseUrl(apiMethod) + "/" + apiMethod
            val newConn = URL(url).openConnection() as HttpURLConnection
            newConn.requestMethod = request.httpRequestMethod
            // Both the connect and read timeouts are 40000 ms, i.e. 40 seconds each.
            newConn.connectTimeout = 40000
            newConn.readTimeout = 40000
            // Output is enabled for every method except exactly "GET", so POST and other methods
            // can write a body.
            newConn.doOutput = request.httpRequestMethod != "GET"
            // The methods listed in AcquiringApi.formEncodedMethods get a form-encoded body and
            // every other method gets JSON. encodeRequestBody uses the same set, so the header and
            // the body format always agree.
            val contentType = if (!AcquiringApi.formEncodedMethods.contains(request.apiMethod)) {
                "application/json"
            } else {
                "application/x-www-form-urlencoded"
            }
            newConn.setRequestProperty("Content-type", contentType)
            // For 3-D Secure v2 finish-authorize requests, the system http.agent property becomes
            // the User-Agent and JSON responses are requested explicitly.
            if (request is FinishAuthorizeRequest && request.is3DsVersionV2()) {
                newConn.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                newConn.setRequestProperty("Accept", "application/json")
            }
            // Nothing here connects or writes; the callback receives the configured but unopened
            // connection.
            callback.invoke(newConn)
        }

        @JvmStatic
        fun readFully(reader: InputStreamReader): String {
            val buffer = CharArray(4096)
            var count: Int
            val builder = StringBuilder()
            // Reads in 4096-char chunks until read returns -1; e.g. 10000 chars may arrive as 4096
            // + 4096 + 1808, though any read may return fewer. The reader is not closed here.
            while (reader.read(buffer, 0, buffer.size).also { count = it } != -1) {
                builder.append(buffer, 0, count)
            }
            return builder.toString()
        }
    }

    override fun a(menu: n.m_2, allMenusAreClosing: Boolean) {
        if (menu is n.F_2) {
            menu.z.k().c(false)
        }
        // target must be an o.j_2; its g callback is optional, so a null g just skips
        // notification.
        val callback = (target as o.j_2).g
        callback?.a(menu, allMenusAreClosing)
    }

    override fun b(): Array<String> {
        // b, getStatics and getWebkitToCompatConverter all require target to implement
        // WebViewProviderFactoryBoundaryInterface.
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * c, d and k ignore their input and do nothing.
     */
    override fun c(value: Int) {}

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // SafeCollector ties emissions to the collecting coroutine's context, and the finally
        // block calls releaseIntercepted even when the block throws or is cancelled.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun d() {}

    override fun e(menu: n.m_2, item: n.o_2) {
        (target as n.g_2).h.removeCallbacksAndMessages(menu)
    }

    override fun f(menu: n.m_2): Boolean {
        val presenter = target as o.j_2
        // The presenter's own menu e is never forwarded and returns false. For other menus, the
        // cast and the A!! check throw if the menu is not an n.F_2 or A is null, and a null
        // callback g yields false.
        if (menu === presenter.e) {
            return false
        }
        (menu as n.F_2).A!!
        val callback = presenter.g
        return callback?.f(menu) ?: false
    }

    override fun g() {
        val activity = target as BaseAcquiringActivity
        // overridePendingTransition(0, 0) follows finish so that this exit runs with no animation.
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // Both getters pass the raw boundary object and the interface class to o3.a_2.g and cast
        // the result to that interface.
        return o3.a_2.g(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return o3.a_2.g(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Clears dialogShown on the wrapped activity and does nothing else.
     */
    override fun h() {
        (target as BaseAcquiringActivity).dialogShown = false
    }

    /**
     * Returns false when the view's listener C is null; otherwise the toolbar's own check runs
     * first, and the window callback is used only when that check fails and K is set.
     */
    override fun i(menu: n.m_2, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).C
        var handled = false
        if (listener != null) {
            val toolbar = (listener as m1_2).c
            // When toolbar.I.a(item) returns true, onMenuItemSelected is never called.
            val selected = if (toolbar.I.a(item)) {
                true
            } else {
                val clickListener = toolbar.K
                if (clickListener != null) {
                    (clickListener as j.D_2).c.windowCallback.callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
                } else {
                    false
                }
            }
            if (selected) {
                handled = true
            }
        }
        return handled
    }

    override fun j(menu: n.m_2) {
        // Forwards only when the view's x callback is set.
        val callback = (target as ActionMenuView).x
        callback?.j(menu)
    }

    override fun k(value: Int) {}

    override fun l(result: i1.a_2) {
        // A status b of 0 counts as success and calls i(null, client.w). Any other status goes to
        // the listener o, whose target must be a j1.g_2, and it is dropped when o is null.
        val success = result.b == 0
        val client: com.google.android.gms.common.internal.a_2 = target as C1.a_2
        if (success) {
            client.i(null, client.w)
            return
        }
        val failedListener = client.o
        if (failedListener != null) {
            (failedListener.target as j1.g_2).b(result)
        }
    }

    override fun m(menu: n.m_2, item: n.o_2) {
        val popup = target as n.g_2
        // A null token removes every pending callback and message, not only those for this menu.
        popup.h.removeCallbacksAndMessages(null)
        val showingMenus = popup.j
        val size = showingMenus.size
        var index: Int? = null
        for (position in 0 until size) {
            if (menu === (showingMenus[position] as n.f_2).b) {
                index = position
                break
            }
        }
        // A menu that is not among the showing entries posts nothing.
        if (index == null) {
            return
        }
        val nextIdx = index + 1
        // The entry after the match is passed on, or null when the match is last; e.g. a match at
        // index 1 of 3 passes entry 2.
        val next = if (nextIdx < showingMenus.size) showingMenus[nextIdx] as n.f_2 else null
        val postTime = SystemClock.uptimeMillis() + 200L
        // Using menu as the token lets e() cancel exactly this post with
        // removeCallbacksAndMessages(menu). The post runs 200 ms from now on the uptime clock.
        popup.h.postAtTime(n.e_2(this, next, item, menu), menu, postTime)
    }

    /**
     * Lookups and inserts each take the cache lock, but compiling happens outside it. Two threads
     * that miss on the same regex may both compile it, and the later put wins with an equivalent
     * pattern.
     */
    fun getPattern(regex: String): Pattern {
        val cache = target as D.j_2
        val cached = synchronized(cache) {
            (cache.b as p2.a_2).get(regex)
        } as Pattern?
        if (cached != null) {
            return cached
        }
        val pattern = Pattern.compile(regex)
        synchronized(cache) {
            (cache.b as p2.a_2).put(regex, pattern)
        }
        return pattern
    }

    fun hasNfcFeature(): Boolean {
        // target must be the object given to the kind 21 constructor.
        return (target as androidx.fragment.app.L_2).packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    fun matchesPattern(sequence: CharSequence, numberDesc: o2.g_2): Boolean {
        val patternSource = numberDesc.d
        // An empty pattern source returns false without touching the cache; otherwise target must
        // be a nested regex-cache AdapterHolder.
        if (patternSource.length == 0) {
            return false
        }
        val matcher = (target as AdapterHolder).getPattern(patternSource).matcher(sequence)
        // The whole sequence must match; e.g. pattern \d{3} on "1234" passes lookingAt but fails
        // matches, so the result is false.
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    fun encodeRequestBody(
        request: AcquiringRequest,
        callback: RequestBodyWriter
    ) {
        // target must be the kind 25 Gson. Without a password, params are encoded as they are;
        // with one, a Token is added and Password removed first.
        val password = request.password
        var body = ""
        val params = request.asMap()
        if (password != null) {
            // The token is the SHA-256 of the values ordered by key, skipping ignored fields.
            val token = StringBuilder()
            val ignoredFields = request.tokenIgnoreFields
            // Sorted keys give a stable order; e.g. keys Amount, OrderId and Password concatenate
            // their values in that order, skipping any key in tokenIgnoreFields.
            for (key in params.keys.sorted()) {
                if (ignoredFields.contains(key)) {
                    continue
                }
                token.append(params[key])
            }
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(token.toString().toByteArray(Charsets.UTF_8))
            var reqHash = ""
            for (b in digest) {
                // Each byte becomes two lowercase hex digits, so the 32-byte digest yields a
                // 64-character token.
                reqHash += String.format("%02x", b)
            }
            params["Token"] = reqHash
            // Password is removed only after it has gone into the hash, so the body carries the
            // Token instead of it.
            params.remove("Password")
        }
        // An empty map leaves body empty, so the callback receives zero bytes.
        if (!params.isEmpty()) {
            if (AcquiringApi.formEncodedMethods.contains(request.apiMethod)) {
                val builder = StringBuilder()
                for ((key, value) in params) {
                    try {
                        // Values are URL-encoded but keys are appended unchanged; e.g. value "a b"
                        // is written as a+b.
                        val encoded = URLEncoder.encode(value.toString(), "UTF-8")
                        builder.append(key)
                        builder.append('=')
                        builder.append(encoded)
                        builder.append('&')
                    } catch (ignored: UnsupportedEncodingException) {
                    }
                }
                // Drops the '&' that follows the last pair.
                builder.setLength(builder.length - 1)
                body = builder.toString()
            } else {
                // JSON methods serialize the whole map with the configured Gson, so its exclusions
                // and type adapters apply to the values.
                body = (target as Gson).toJson(params)
            }
        }
        // Both formats reach the callback as the UTF-8 bytes of the body string.
        callback.invoke(body.toByteArray(Charsets.UTF_8))
    }
}
