/*
 * Picks one of two behaviours by constructor. Mode 0 keeps a money amount grouped:
 * beforeTextChanged saves the old text, and afterTextChanged checks the new text against the
 * setMaxDecimals pattern and either reverts it or regroups the whole part. Mode 1 holds the
 * EditText, treats editing as an enable flag and hands each insertion's range to T.j_2.a();
 * refreshEmojiText repeats that over the whole text while keeping the selection.
 */
package acquiring

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import java.math.BigDecimal
import java.util.Locale
import java.util.regex.Pattern

// Mode 0 formats money input, mode 1 processes emojis in an EditText
class MoneyTextWatcher : TextWatcher {
    // Mode 0: text before the change; mode 1: emoji init callback
    private var previousText: Any? = null
    // Mode 0: allowed input pattern; mode 1: the watched EditText
    private var target: Any? = null
    private val mode: Int
    /**
     * Mode 0: true while this watcher rewrites the text itself; mode 1: set at construction and
     * read only as an enable check.
     */
    private var editing: Boolean = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
                if (editing) {
                    return
                }
                previousText = s.toString()
            }
            1 -> {}
            else -> {}
        }
    }

    constructor() {
        mode = 0
    }

    constructor(editor: EditText) {
        mode = 1
        target = editor
        editing = true
    }

    /**
     * Must run before mode 0 sees any text, as afterTextChanged casts target to Pattern. max caps
     * the whole digits, each optionally followed by a non-breaking space, then an optional comma
     * and up to two digits: with max 3, 123,45 matches and 1234 does not.
     */
    fun setMaxDecimals(max: Int) {
        val regex = java.lang.String.format(
            Locale.ROOT,
            "^((\\d%s?){1,%d})?(%s\\d{0,2})?$",
            '\u00A0',
            max,
            ','
        )
        target = Pattern.compile(regex)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                return
            }
            else -> {
                val editText = target as EditText
                if (editText.isInEditMode()) {
                    return
                }

                // Nothing is done for deletions, for non-Spannable text, or while editing is
                // false.
                if (!editing || T.j_2.j == null || before > count || s !is Spannable) {
                    return
                }

                // Scan and replace any emojis that may be in the change
                when (T.j_2.a().b()) {
                    1 -> {
                        T.j_2.a().e(s, start, start + count)
                    }
                    0, 3 -> {
                        // Not loaded yet: process once loading finishes
                        if (previousText == null) {
                            previousText = V.h_2(editText)
                        }
                        T.j_2.a()
                            .f(previousText as V.h_2)
                    }
                }
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {
        when (mode) {
            0 -> {
                if (editing) {
                    return
                }
                // Dropping non-breaking spaces and turning any dot into a comma gives one form,
                // e.g. 12 345.6 becomes 12345,6.
                val number: String = MoneyFormat.normalizeDecimal(editable.toString())
                    .replace('.', ',')
                var formatted: String = number
                if (!TextUtils.isEmpty(number)) {
                    if (!(target as Pattern).matcher(number).matches()) {
                        formatted = previousText as String
                    } else {
                        var decimalPart = ""
                        val decimalIndex: Int = number.indexOf(',')
                        var integerPart: String = number
                        if (decimalIndex != -1) {
                            integerPart = number.substring(0, decimalIndex)
                            decimalPart = number.substring(decimalIndex, number.length)
                        }
                        // A leading comma such as ,5 leaves the whole part empty and unformatted;
                        // 12345 becomes 12 345 with a non-breaking space.
                        if (integerPart.length != 0) {
                            val integerValue = BigDecimal(MoneyFormat.normalizeDecimal(integerPart))
                            integerPart = MoneyFormat.moneyFormat.format(integerValue)
                        }
                        formatted = integerPart + decimalPart
                    }
                }
                // replace fires this watcher again; editing makes those nested calls return early.
                editing = true
                editable.replace(0, editable.length, formatted, 0, formatted.length)
                editing = false
            }
            else -> {
                return
            }
        }
    }

    companion object {
        fun refreshEmojiText(editText: EditText?, mode: Int) {
            if (mode == 1 && editText != null && editText.isAttachedToWindow()) {
                val text: Editable? = editText.getEditableText()
                val start: Int = Selection.getSelectionStart(text)
                val end: Int = Selection.getSelectionEnd(text)
                T.j_2.a().e(
                    text,
                    0,
                    text?.length ?: 0
                )
                // Restores the selection saved before the call; if only one end is valid it
                // becomes the cursor, and with neither it is left alone.
                if (start >= 0 && end >= 0) {
                    Selection.setSelection(text, start, end)
                } else if (start >= 0) {
                    Selection.setSelection(text, start)
                } else if (end >= 0) {
                    Selection.setSelection(text, end)
                }
            }
        }
    }
}
