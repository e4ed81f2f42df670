/*
 * Packs deferred actions into a no-argument function chosen by kind: kinds 0 and 1 read a chunk
 * from a reader and publish its count through a shared IntRef, while other kinds forward a
 * ViewGroup and a value to a call on holder's f.
 */
package acquiring

import android.view.ViewGroup
import java.io.InputStreamReader
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class DeferredAction : Lambda<Any>, Function0<Any> {
    private val kind: Int
    private val holder: Any?
    private val source: Any?
    private val buffer: Any?
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Buffer needs room for at least 4096 chars starting at offset 0; count is -1 at
                // end of stream.
                val count = (source as InputStreamReader).read(buffer as CharArray?, 0, 4096)
                (holder as Ref.IntRef).element = count
                return count
            }
            1 -> {
                val count = (source as InputStreamReader).read(buffer as CharArray?, 0, 4096)
                (holder as Ref.IntRef).element = count
                return count
            }
            else -> {
                (holder as androidx.fragment.app.m_2).f.c(source as ViewGroup, buffer)
            }
        }
        return Unit
    }

    constructor(holder: Any?, source: Any?, buffer: Any?, kind: Int) : super(0) {
        this.kind = kind
        this.holder = holder
        this.source = source
        this.buffer = buffer
    }
}
