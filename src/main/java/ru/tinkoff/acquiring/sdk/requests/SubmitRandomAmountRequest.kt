package ru.tinkoff.acquiring.sdk.requests

import ru.tinkoff.acquiring.sdk.responses.SubmitRandomAmountResponse

/** Confirms the amount, in kopecks, that the server held on the card under [requestKey]. */
class SubmitRandomAmountRequest : AcquiringRequest("SubmitRandomAmount", SubmitRandomAmountResponse::class.java) {
    var requestKey: String? = null
    var amount: Long? = null

    override fun asMap(): MutableMap<String, Any?> {
        val map = super.asMap()
        map["RequestKey"] = requestKey
        map["Amount"] = amount
        return map
    }
}
