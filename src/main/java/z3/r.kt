package z3

import androidx.fragment.app.L_2

/** The SDK screens' base activity; [k] is set while its feedback sheet is open. */
open class r : L_2() {
    @JvmField
    var k = false
}
