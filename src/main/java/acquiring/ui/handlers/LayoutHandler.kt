/*
 * Responds to global layout passes by re-checking the on-screen state of the target chosen by
 * kind. For a BottomContainer, it tracks whether the in-app card keyboard is up and how tall it
 * is, then moves the container. Kinds 1, 2 and the default show the target's popups while their
 * anchor view is still shown or visible, and dismiss the target once it is not.
 */
package acquiring.ui.handlers

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

import java.util.ArrayList

import keyboard.CardKeyboard

import n.E_2

import o.I_2
import o.J_2
import o.P
import o.T_2

import ru.tinkoff.acquiring.sdk.ui.customview.BottomContainer

/** Global layout listener whose action is chosen by [kind] and applied to [target]. */
class LayoutHandler(
    val kind: Int,
    val target: Any?,
) : ViewTreeObserver.OnGlobalLayoutListener {
    @Suppress("UNCHECKED_CAST")
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                /** Updates the container position depending on the keyboard state */
                target as BottomContainer
                val activity = target.context as Activity
                val keyboard = activity.findViewById<CardKeyboard>(R.id.card_keyboard)
                // A showing or opening keyboard counts as shown, and a height change since the
                // last pass is flagged for updatePosition.
                if (keyboard != null && (keyboard.isShowing || keyboard.isOpening)) {
                    target.keyboardShown = true
                    if (target.keyboardHeight != keyboard.height) target.keyboardHeightChanged = true
                    target.keyboardHeight = keyboard.height
                    BottomContainer.updatePosition(target)
                } else if (keyboard != null && !keyboard.isShowing && !keyboard.isOpening && !target.systemKeyboardShown) {
                    target.keyboardShown = false
                    target.keyboardHeight = 0
                } else {
                    target.keyboardShown = false
                }

                // This runs on every pass, so in the shown case the position is updated twice.
                BottomContainer.updatePosition(target)
            }
            1 -> {
                target as n.g_2
                if (target.b()) {
                    val infos = target.j
                    if (infos.size > 0 && !(infos[0] as n.f_2).a.z) {
                        val anchor: View? = target.q
                        if (anchor != null && anchor.isShown) {
                            for (info in infos as ArrayList<n.f_2>) {
                                info.a.show()
                            }
                        } else {
                            target.dismiss()
                        }
                    }
                }
            }
            2 -> {
                target as E_2
                if (target.b()) {
                    val popup = target.j
                    if (!popup.z) {
                        val anchor: View? = target.o
                        if (anchor != null && anchor.isShown) popup.show() else target.dismiss()
                    }
                }
            }
            3 -> {
                target as T_2
                with (target) {
                    if (!internalPopup.b()) {
                        val left = J_2.b(this)
                        val width = J_2.a(this)
                        h.k(left, width)
                    }
                    val observer = viewTreeObserver
                    if (observer != null) {
                        I_2.a(observer, this@LayoutHandler)
                    }
                }
            }
            else -> {
                target as P
                val view = target.H
                // The view must be attached and have some visible area, which getGlobalVisibleRect
                // writes into target.F, before r and show run. Otherwise the target is dismissed.
                if (view.isAttachedToWindow && view.getGlobalVisibleRect(target.F)) {
                    target.r()
                    target.show()
                } else {
                    target.dismiss()
                }
            }
        }
    }
}
