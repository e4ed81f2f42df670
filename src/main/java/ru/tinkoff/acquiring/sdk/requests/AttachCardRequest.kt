package ru.tinkoff.acquiring.sdk.requests

import acquiring.CodingUtils
import ru.tinkoff.acquiring.sdk.models.paysources.CardData
import ru.tinkoff.acquiring.sdk.responses.AttachCardResponse
import java.security.PublicKey

/**
 * Sends [cardData] for the card that AddCard opened under [requestKey], with the customer's [data]:
 * number, expiry and CVC leave the phone RSA-encrypted under the terminal's [publicKey], base-64.
 */
class AttachCardRequest : AcquiringRequest("AttachCard", AttachCardResponse::class.java) {
    var requestKey: String? = null
    var data: Map<String, String>? = null
    var cardData: CardData? = null
    var publicKey: PublicKey? = null

    override fun asMap(): MutableMap<String, Any?> {
        val map = super.asMap()
        val card = cardData!!
        val plain = "PAN=${card.pan};ExpDate=${card.expiryDate.replace("/", "")};CVV=${card.securityCode}"
        map["RequestKey"] = requestKey
        map["CardData"] = CodingUtils.encodeBase64ToString(0, CodingUtils.encryptWithRsa(plain, publicKey!!))
        if (data != null) map["DATA"] = data
        return map
    }
}
