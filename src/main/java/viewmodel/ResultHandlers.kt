package viewmodel

import ru.tinkoff.acquiring.sdk.models.FinishWithSuccessScreenState
import ru.tinkoff.acquiring.sdk.models.RandomAmountScreenState
import ru.tinkoff.acquiring.sdk.responses.AddCardResponse
import ru.tinkoff.acquiring.sdk.responses.SubmitRandomAmountResponse

/**
 * Takes AddCard's answer: a check type that holds an amount goes on to confirming it under the
 * answer's RequestKey, any other ends the flow.
 */
class AddCardResultHandler(
    private val viewModel: AttachCardViewModel,
    private val kind: Int,
    val data: Map<String, String>?,
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        val requestKey = (response as AddCardResponse).requestKey!!
        viewModel.changeScreenState(
            if (viewModel.options.customer.checkType in HOLD_CHECKS) RandomAmountScreenState(requestKey)
            else FinishWithSuccessScreenState(null)
        )
    }

    companion object {
        val HOLD_CHECKS = setOf("HOLD", "3DSHOLD")
    }
}

/** Kind 2 takes SubmitRandomAmount's answer: the card is attached. */
class ViewModelResultHandler(private val viewModel: AttachCardViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        viewModel.changeScreenState(FinishWithSuccessScreenState((response as SubmitRandomAmountResponse).cardId?.toString()))
    }
}
