/*
 * Adds CustomerKey and CheckType to the base parameters; a property left null is still put in the
 * map, with a null value.
 */
package ru.tinkoff.acquiring.sdk.requests

import ru.tinkoff.acquiring.sdk.responses.AddCardResponse

/** Starts attaching a card for [customerKey], checked as [checkType]. */
class AddCardRequest : AcquiringRequest("AddCard", AddCardResponse::class.java) {
    var customerKey: String? = null
    var checkType: String? = null

    override fun asMap(): MutableMap<String, Any?> {
        val map = super.asMap()
        map["CustomerKey"] = customerKey
        map["CheckType"] = checkType
        return map
    }
}
