package screens

import acquiring.ui.handlers.ClickHandler
import android.widget.Button
import ui.ScreenStateOwner

/** One bank the user can open to look up the held amount; its button reports the choice. */
class OpenBankFragment(val viewModel: ScreenStateOwner, val bankPackage: String) {
    fun bind(button: Button) {
        button.text = button.context.packageManager.let { pm ->
            runCatching { pm.getApplicationLabel(pm.getApplicationInfo(bankPackage, 0)) }.getOrDefault(bankPackage)
        }
        button.setOnClickListener(ClickHandler(3, this))
    }
}
