/*
 * Holds the flow's SDK client, its request runner (given this view model as owner) and the entered
 * card. changeScreenState keeps the latest state and forwards it to onScreenState only when a
 * listener is set.
 */
package viewmodel

import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.models.paysources.CardData
import screens.AttachCardOptions
import ui.ScreenStateOwner

/** The attach-card flow's state; the screen follows it through [onScreenState]. */
class AttachCardViewModel(val options: AttachCardOptions) : ScreenStateOwner {
    val sdk = AcquiringSdk(options.terminalKey, options.password, options.publicKey)
    val coroutine = CoroutineManager(this, sdk)
    var cardData: CardData? = null
    var screenState: Any? = null
        private set
    var onScreenState: ((Any) -> Unit)? = null

    override fun changeScreenState(state: Any) {
        screenState = state
        onScreenState?.invoke(state)
    }
}
