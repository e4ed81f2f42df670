package viewmodel

import ru.tinkoff.acquiring.sdk.models.FinishWithSuccessScreenState
import ru.tinkoff.acquiring.sdk.models.RandomAmountScreenState
import ru.tinkoff.acquiring.sdk.requests.AttachCardRequest
import ru.tinkoff.acquiring.sdk.responses.AddCardResponse
import ru.tinkoff.acquiring.sdk.responses.AttachCardResponse
import ru.tinkoff.acquiring.sdk.responses.SubmitRandomAmountResponse

/**
 * Kind 0 takes AddCard's answer and sends the stored card with [data] under its RequestKey; kind 1 takes
 * that attach call's answer: a check type that holds an amount goes on to confirming it under the
 * RequestKey, any other ends the flow with the card attached.
 */
class AddCardResultHandler(
    private val viewModel: AttachCardViewModel,
    private val kind: Int,
    val data: Map<String, String>?,
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        if (kind == 0) {
            val request = AttachCardRequest()
            request.terminalKey = viewModel.sdk.terminalKey
            request.requestKey = (response as AddCardResponse).requestKey
            request.data = data
            request.cardData = viewModel.cardData
            request.publicKey = viewModel.sdk.publicKey
            viewModel.coroutine.call(request, AddCardResultHandler(viewModel, 1, data), null)
            return
        }
        val attached = response as AttachCardResponse
        viewModel.changeScreenState(
            if (viewModel.options.customer.checkType in HOLD_CHECKS) RandomAmountScreenState(attached.requestKey!!)
            else FinishWithSuccessScreenState(attached.cardId?.toString())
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
