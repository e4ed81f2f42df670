/*
 * Builds the held-amount step inside the parent view. The layout is inflated unattached, wired up,
 * then added to the parent at the end of init. The amount field gets a MoneyTextWatcher set to at
 * most seven decimals. Each bank package gets its own button, which OpenBankFragment labels and
 * binds to the view model.
 */
package screens

import acquiring.MoneyTextWatcher
import acquiring.R
import acquiring.ui.handlers.ClickHandler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import viewmodel.AttachCardViewModel

/** Asks for the amount held on the card under [requestKey]; the host's banks open to look it up. */
class RandomAmountScreen(
    parent: ViewGroup,
    val attachCardViewModel: AttachCardViewModel,
    val requestKey: String,
    bankPackages: Array<String>,
) {
    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.random_amount, parent, false)
    val amountEditText: EditText = view.requireViewById(R.id.amount)

    init {
        amountEditText.addTextChangedListener(MoneyTextWatcher().apply { setMaxDecimals(7) })
        view.requireViewById<Button>(R.id.confirm_button).setOnClickListener(ClickHandler(5, this))
        val banks = view.requireViewById<ViewGroup>(R.id.banks)
        for (bankPackage in bankPackages) {
            banks.addView(Button(parent.context).also { OpenBankFragment(attachCardViewModel, bankPackage).bind(it) })
        }
        parent.addView(view)
    }
}
