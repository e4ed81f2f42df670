package screens

import androidx.fragment.app.L_2

/** The SDK screens' base activity; [dialogShown] is set while its feedback sheet is open. */
open class BaseAcquiringActivity : L_2() {
    @JvmField
    var dialogShown = false
}
