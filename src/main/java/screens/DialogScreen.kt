package screens

import acquiring.ui.handlers.SheetDialog

/** A screen that reports an outcome on its feedback sheet once [onDialogShown] runs. */
interface DialogScreen {
    val dialogLazy: Lazy<SheetDialog>

    fun onDialogShown()
}
