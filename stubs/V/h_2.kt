// Stand-in for emoji's init callback bound to an EditText: once loading ends the text is processed again.
package V

import acquiring.MoneyTextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

class h_2(editText: EditText) {
    private val editText = WeakReference(editText)

    fun a() {
        MoneyTextWatcher.refreshEmojiText(editText.get(), 1)
    }
}
