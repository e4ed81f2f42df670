package actionbar

import acquiring.ui.handlers.DeferredRunnable
import android.view.Menu
import android.view.Window
import androidx.appcompat.widget.Toolbar
import j.D_2
import menu.PanelMenu

/** Puts a window's options menu on a toolbar, built by the window callback and rebuilt on [invalidate]. */
class ToolbarMenuHost(private val toolbar: Toolbar, callback: Window.Callback) {
    @JvmField
    val windowCallback = MenuWindowCallback(callback)

    private val panel = PanelMenu(toolbar.context)
    private val rebuild = DeferredRunnable(9, this)

    init {
        toolbar.K = D_2(this)
    }

    fun getMenu(): Menu = panel

    /** Rebuilds the menu on the next frame; calls before then rebuild it once. */
    fun invalidate() {
        toolbar.removeCallbacks(rebuild)
        toolbar.postOnAnimation(rebuild)
    }
}
