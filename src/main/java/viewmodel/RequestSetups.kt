package viewmodel

import ru.tinkoff.acquiring.sdk.requests.AddCardRequest
import ru.tinkoff.acquiring.sdk.requests.SubmitRandomAmountRequest

/** Fills an AddCard request for the customer. */
class CustomerRequestSetup(
    private val kind: Int,
    private val customerKey: String,
    private val checkType: String,
) : (AddCardRequest) -> Unit {
    override fun invoke(request: AddCardRequest) {
        request.customerKey = customerKey
        request.checkType = checkType
    }
}

/** Fills a SubmitRandomAmount request with the held request and the typed amount in kopecks. */
class RandomAmountRequestSetup(
    private val requestKey: String,
    private val amount: Long,
    private val kind: Int,
) : (SubmitRandomAmountRequest) -> Unit {
    override fun invoke(request: SubmitRandomAmountRequest) {
        request.requestKey = requestKey
        request.amount = amount
    }
}
