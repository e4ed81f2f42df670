/*
 * Runs the attach-card activity. onCreate reads the options from the launching Intent, builds an
 * AttachCardViewModel and subscribes onScreenState to it, so each state the view model announces
 * updates the message line and the step area. The card comes from typing or, where the device
 * passes the NFC check, from the scan activity's result. validate checks number, expiry and CVC
 * locally and names the first bad field. Once success or an error arrives, finishWith keeps the
 * outcome text, and onDialogShown later puts that text on the lazily built feedback sheet.
 */
package screens

import acquiring.R
import acquiring.ui.handlers.ClickHandler
import acquiring.ui.handlers.ContainerStateListener
import acquiring.ui.handlers.SheetDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.compat.AdapterHolder
import app.ui.card.CardOptions
import keyboard.CardKeyboard
import ru.tinkoff.acquiring.sdk.cardscanners.ui.AsdkNfcScanActivity
import ru.tinkoff.acquiring.sdk.models.FinishWithErrorScreenState
import ru.tinkoff.acquiring.sdk.models.FinishWithSuccessScreenState
import ru.tinkoff.acquiring.sdk.models.LoadingState
import ru.tinkoff.acquiring.sdk.models.OpenBankClickedEvent
import ru.tinkoff.acquiring.sdk.models.RandomAmountScreenState
import ru.tinkoff.acquiring.sdk.models.paysources.CardData
import ru.tinkoff.acquiring.sdk.ui.customview.BottomContainer
import ru.tinkoff.acquiring.sdk.ui.customview.editcard.EditCard
import viewmodel.AttachCardViewModel

/**
 * The attach-card screen: the card is entered (or scanned over NFC) and attached, a held amount is
 * confirmed when the check type asks for it, and the outcome is reported on the feedback sheet.
 */
class AttachCardState : BaseAcquiringActivity(), DialogScreen {
    lateinit var attachCardOptions: AttachCardOptions
    lateinit var attachCardViewModel: AttachCardViewModel
    lateinit var editCard: EditCard
    private lateinit var message: TextView
    private lateinit var step: ViewGroup
    /**
     * Text of the finished flow, kept for onDialogShown; it stays empty until finishWith runs.
     */
    private var outcome = ""

    /**
     * The sheet and its cancel and dismiss listeners are built only on the first read of value.
     */
    override val dialogLazy = lazy {
        SheetDialog(this).also { dialog ->
            val holder = AdapterHolder(0, this)
            dialog.setOnCancelListener { holder.g() }
            dialog.setOnDismissListener { holder.h() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attach_card)
        attachCardOptions = AttachCardOptions.fromIntent(intent)
        // The callback is attached right after construction, so every state announced from then on
        // reaches this screen.
        attachCardViewModel = AttachCardViewModel(attachCardOptions).also { it.onScreenState = ::onScreenState }
        editCard = requireViewById(R.id.edit_card)
        message = requireViewById(R.id.message)
        step = requireViewById(R.id.step)
        requireViewById<View>(R.id.attach_button).setOnClickListener(ClickHandler(2, this))
        requireViewById<View>(R.id.done_button).setOnClickListener(ClickHandler(4, this))
        val keyboard = requireViewById<CardKeyboard>(R.id.card_keyboard)
        // The card keyboard follows the card field's focus: it is shown when the field gains focus
        // and hidden when it loses it.
        editCard.setOnFocusChangeListener { _, focused -> if (focused) keyboard.show() else keyboard.hide() }
        requireViewById<BottomContainer>(R.id.container).apply {
            // A click outside the sheet hides it, and that closes the screen.
            setContainerStateListener(object : ContainerStateListener {
                override fun onShow() = Unit
                override fun onDismiss() = Unit
                override fun onHidden() = finish()
            })
            show()
        }
        val scan = requireViewById<View>(R.id.scan_button)
        // Without the NFC feature, the scan button is set to GONE, so it takes no space in the
        // layout.
        if (AdapterHolder(this).hasNfcFeature()) {
            scan.setOnClickListener { startActivityForResult(Intent(this, AsdkNfcScanActivity::class.java), 2964) }
        } else {
            scan.visibility = View.GONE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is filled in when no scanned card comes out of the result.
        val card = AdapterHolder.getScannedCard(requestCode, resultCode, data) ?: return
        editCard.setCardNumber(card.cardNumber)
        editCard.setCardDate(card.expireDate)
    }

    /** Refuses an empty or malformed field and says which; CVC is skipped with [options] WITHOUT_CVC. */
    fun validate(cardData: CardData, options: CardOptions?): Boolean {
        // Checks run in order, and the first failure picks the message. A 12-digit number reports
        // the number error even if the date is also wrong.
        val error = when {
            cardData.pan.length !in 13..19 || !luhn(cardData.pan) -> R.string.error_card_number
            // Expiry must be MM/YY with a month from 01 to 12. "12/25" passes; "13/25" and "1/25"
            // fail.
            !Regex("(0[1-9]|1[0-2])/\\d\\d").matches(cardData.expiryDate) -> R.string.error_card_date
            // The CVC must be exactly three digits unless the options are WITHOUT_CVC. Null
            // options still have the CVC checked.
            options != CardOptions.WITHOUT_CVC && !Regex("\\d{3}").matches(cardData.securityCode) -> R.string.error_card_cvc
            else -> 0
        }
        // Zero means no error, because Android never assigns it as a resource id. A pass clears
        // the message line.
        message.text = if (error == 0) "" else getString(error)
        return error == 0
    }

    private fun luhn(pan: String): Boolean {
        // Any non-digit fails here, before the digit arithmetic runs.
        if (!pan.all { it.isDigit() }) return false
        // Counting from the rightmost digit, every second digit is doubled, and 9 is taken off any
        // result above 9. For "59", reversed to 9 and 5, the sum is 9 + (10 - 9) = 10, which
        // passes.
        val sum = pan.reversed().mapIndexed { i, c ->
            val d = (c - '0') * (i % 2 + 1)
            if (d > 9) d - 9 else d
        }.sum()
        return sum % 10 == 0
    }

    private fun onScreenState(state: Any) {
        when (state) {
            is LoadingState -> message.setText(R.string.loading)
            is RandomAmountScreenState -> {
                // The step area is emptied first, because the new RandomAmountScreen adds its own
                // view to it.
                step.removeAllViews()
                // Bank packages come from the launching Intent, or an empty array when it has
                // none.
                RandomAmountScreen(step, attachCardViewModel, state.requestKey, intent.getStringArrayExtra("bank_packages") ?: arrayOf())
                message.setText(R.string.random_amount_hint)
            }
            is FinishWithSuccessScreenState -> {
                // The result carries the card id as a string, or null when the response has none.
                setResult(RESULT_OK, Intent().putExtra("card_id", state.cardId))
                finishWith(getString(R.string.card_attached))
            }
            is FinishWithErrorScreenState -> finishWith(state.error.message.orEmpty())
            is OpenBankClickedEvent -> packageManager.getLaunchIntentForPackage(state.bankPackage)?.let(::startActivity)
        }
    }

    /** The flow is over: the outcome waits behind the done button. */
    private fun finishWith(text: String) {
        outcome = text
        message.text = text
        // The step area is hidden and the done button revealed, so no input step stays open after
        // the outcome.
        step.visibility = View.GONE
        requireViewById<View>(R.id.done_button).visibility = View.VISIBLE
    }

    override fun onDialogShown() {
        dialogShown = true
        // Reading value builds the sheet on the first call.
        val dialog = dialogLazy.value
        dialog.showProgress()
        dialog.showMessage(outcome)
    }
}
