/*
 * Dispatches view clicks to one of several actions chosen by the integer kind given at
 * construction, casting target to the type that kind expects, so a mismatched target throws
 * ClassCastException on click. The card actions run a clipboard cut, copy or paste against the
 * active EditCard field, then close its menu. Two kinds build an SDK request from screen input,
 * fill it through a setup object and the terminal key, and hand it with a result handler to the
 * view model's coroutine. Any kind outside 0 to 9 treats target as a no-argument function and
 * invokes it.
 */
package acquiring.ui.handlers

import android.content.ClipData
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.Toolbar

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern

import acquiring.MoneyFormat
import util.UnitConverter
import callbacks.CardActionsCallback
import screens.AttachCardState
import screens.DialogScreen
import screens.OpenBankFragment
import screens.RandomAmountScreen
import viewmodel.AddCardResultHandler
import viewmodel.CustomerRequestSetup
import viewmodel.RandomAmountRequestSetup
import viewmodel.ViewModelResultHandler

import app.ui.card.CardActionsView
import app.ui.card.EditCardField

import ru.tinkoff.acquiring.sdk.cardscanners.ui.AsdkNfcScanActivity
import ru.tinkoff.acquiring.sdk.models.LoadingState
import ru.tinkoff.acquiring.sdk.models.OpenBankClickedEvent
import ru.tinkoff.acquiring.sdk.models.paysources.CardData
import ru.tinkoff.acquiring.sdk.requests.AddCardRequest
import ru.tinkoff.acquiring.sdk.requests.SubmitRandomAmountRequest
import ru.tinkoff.acquiring.sdk.ui.customview.BottomContainer
import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard

/** Click listener whose action is chosen by [kind] and applied to [target]. */
class ClickHandler(
    val kind: Int, val target: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> BottomContainer.handleOutsideClick(target as BottomContainer)
            1 -> {
                /** Moves text between the clipboard and the edit card */
                val listener = (target as CardActionsView).listener
                // Nothing happens, not even closing the menu, when the actions view has no
                // listener.
                if (listener != null) {
                    // v must be non-null here, and the id of the clicked menu view selects cut,
                    // copy or paste.
                    val id = v!!.id
                    val editCard = (listener as CardActionsCallback).owner as EditCard
                    // text is what paste writes into the field, and it stays empty unless the
                    // pasted clip passes the check for the active field.
                    var text = ""
                    when (id) {
                        android.R.id.cut -> {
                            val clipboard = editCard.clipboard
                            val fields = editCard.fields
                            if (clipboard != null) {
                                val data = fields.input.content().toString()
                                // An expiry date is copied in the form returned by
                                // UnitConverter.formatCardDate, and any other field is copied raw.
                                clipboard.setPrimaryClip(
                                    ClipData.newPlainText(null, if (editCard.activeField == EditCardField.EXPIRE_DATE) UnitConverter.formatCardDate(data) else data)
                                )
                            }
                            // The field is cleared whether or not a clipboard was present.
                            fields.input.set("")
                        }
                        android.R.id.copy -> {
                            val clipboard = editCard.clipboard
                            if (clipboard != null) {
                                val data = editCard.fields.input.content().toString()
                                clipboard.setPrimaryClip(
                                    ClipData.newPlainText(null, if (editCard.activeField == EditCardField.EXPIRE_DATE) UnitConverter.formatCardDate(data) else data)
                                )
                            }
                        }
                        android.R.id.paste -> {
                            var pasted: CharSequence? = null
                            val clipboard = editCard.clipboard
                            if (clipboard != null) {
                                val primaryClip = clipboard.primaryClip
                                if (primaryClip != null) {
                                    // Only the first clip item is read.
                                    val item = primaryClip.getItemAt(0)
                                    if (item != null) {
                                        pasted = item.text
                                    }
                                }
                            }
                            if (pasted != null) {
                                when (editCard.activeField) {
                                    EditCardField.CARD_NUMBER -> {
                                        // Spaces are stripped first, so a number pasted in groups
                                        // such as "4000 0000" still passes the check.
                                        val cardNumber = pasted.toString().replace(" ", "")
                                        // Only digits and '*' are accepted, checked once spaces are
                                        // removed.
                                        if (Pattern.compile("^[0-9*]+$").matcher(cardNumber).matches()) {
                                            text = cardNumber
                                        }
                                    }
                                    EditCardField.EXPIRE_DATE -> {
                                        val cardDate = UnitConverter.formatCardDate(pasted.toString())
                                        // The pasted text goes through formatCardDate and then has
                                        // any '/' removed before it is written.
                                        text = cardDate.replace("/", "")
                                    }
                                    EditCardField.SECURE_CODE -> {
                                        var cvc = pasted.toString()
                                        // A value with any non-digit leaves text empty.
                                        if (Pattern.compile("^[0-9]+$").matcher(cvc).matches()) {
                                            // Longer values drop the excess from the end. For
                                            // example, "12345" drops 2.
                                            if (cvc.length > 3) {
                                                cvc = cvc.dropLast(cvc.length - 3)
                                            }
                                            text = cvc
                                        }
                                    }
                                }
                                // This runs for every paste that has clip text, so a value that
                                // failed its check, or a field not listed above, sets the field to
                                // the empty string.
                                editCard.setFlag(256)
                                editCard.fields.input.set(text)
                            }
                        }
                        else -> {}
                    }
                    // Every id, including unknown ones, ends by closing the popup, removing flag
                    // 64 and refreshing the card.
                    editCard.menuPopup.dismiss()
                    editCard.removeFlag(64)
                    editCard.refresh()
                }
            }
            2 -> {
                /** Attaches the entered card */
                val screen = target as AttachCardState
                val customer = screen.attachCardOptions.customer
                // Both !! checks throw NullPointerException before validation runs when the
                // customer lacks a key or a check type.
                val customerKey = customer.customerKey!!
                val checkType = screen.attachCardOptions.customer.checkType!!
                val data = customer.data
                val cardData = CardData(screen.editCard.cardNumber, screen.editCard.cardDate, screen.editCard.cardCvc)
                // Nothing is sent when validate rejects the card data.
                if (screen.validate(cardData, null)) {
                    val viewModel = screen.attachCardViewModel
                    // The card data is kept on the view model and the loading state is shown
                    // before the request starts.
                    viewModel.cardData = cardData
                    viewModel.changeScreenState(LoadingState)
                    val setup = CustomerRequestSetup(0, customerKey, checkType)
                    val sdk = viewModel.sdk
                    val request = AddCardRequest()
                    // The setup fills the customer fields first, and the terminal key is set
                    // afterwards from the SDK.
                    setup.invoke(request)
                    request.terminalKey = sdk.terminalKey
                    // The result handler receives the customer's data along with the view model.
                    val handler = AddCardResultHandler(viewModel, 0, data)
                    viewModel.coroutine.call(request, handler, null)
                }
            }
            3 -> {
                val screen = target as OpenBankFragment
                val bankPackage = screen.bankPackage
                // The click is reported to the view model as an event carrying the bank package.
                screen.viewModel.changeScreenState(OpenBankClickedEvent(bankPackage))
            }
            4 -> {
                val screen = target as DialogScreen
                // Reading dialogLazy.value creates the dialog on the first click and reuses it
                // after that, and onDialogShown runs after show is called.
                screen.dialogLazy.value.show()
                screen.onDialogShown()
            }
            5 -> {
                /** Submits the entered random amount in minor units */
                val screen = target as RandomAmountScreen
                val rawMoney = screen.amountEditText.text.toString()
                var money: String
                // An empty field submits an amount of 0.
                if (TextUtils.isEmpty(rawMoney)) {
                    money = "0.00"
                } else {
                    money = MoneyFormat.normalizeDecimal(rawMoney)
                    // ".00" is appended when money has no '.'. A leading '.' gets a '0', so ".5"
                    // becomes "0.5".
                    if (!money.contains('.')) {
                        money = "$money.00"
                    } else if (money[0] == '.') {
                        money = "0$money"
                    }
                }
                // Rounding to two places with HALF_EVEN happens before scaling to minor units, so
                // "12.345" becomes 12.34 and then 1234, and "0.125" becomes 0.12 and then 12.
                val amount = BigDecimal(money).setScale(2, RoundingMode.HALF_EVEN)
                    .multiply(BigDecimal(100)).toLong()
                val viewModel = screen.attachCardViewModel
                val requestKey = screen.requestKey
                val setup = RandomAmountRequestSetup(requestKey, amount, 0)
                val sdk = viewModel.sdk
                val request = SubmitRandomAmountRequest()
                setup.invoke(request)
                request.terminalKey = sdk.terminalKey
                val handler = ViewModelResultHandler(viewModel, 2)
                viewModel.coroutine.call(request, handler, null)
            }
            6 -> {
                val controller = target as j.d_2
                // At most one message is sent, chosen by which of the three views was clicked and
                // only if its stored message is non-null. Message.obtain sends a copy, so the
                // stored message stays reusable.
                var message: Message? = null
                val first = controller.i_3
                val second = controller.l
                val third = controller.o
                if (v === controller.g && first != null) {
                    message = Message.obtain(first)
                } else if (v === controller.j && second != null) {
                    message = Message.obtain(second)
                } else if (v === controller.m && third != null) {
                    message = Message.obtain(third)
                }
                message?.sendToTarget()
                // This second message is sent on every click, whichever view it came from.
                controller.C.obtainMessage(1, controller.b).sendToTarget()
            }
            7 -> (target as k1.i_2).b()
            8 -> {
                /** Collapses the expanded action view of the toolbar */
                val presenter = (target as Toolbar).O
                val item = presenter?.d
                // When either value is null, nothing happens.
                item?.collapseActionView()
            }
            9 -> (target as AsdkNfcScanActivity).finish()
            else -> (target as Function0<*>).invoke()
        }
    }
}
