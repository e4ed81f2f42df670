/*
 * Answers of AddCard, AttachCard and SubmitRandomAmount, each adding its keys to the common
 * fields. The RequestKey from AddCard is what AttachCard is sent under, and CardId arrives as a
 * LongId.
 */
package ru.tinkoff.acquiring.sdk.responses

import com.google.gson.annotations.SerializedName
import ru.tinkoff.acquiring.sdk.models.enums.ResponseStatus

class AddCardResponse : AcquiringResponse() {
    @SerializedName("RequestKey")
    val requestKey: String? = null
}

class SubmitRandomAmountResponse : AcquiringResponse() {
    @SerializedName("CardId")
    val cardId: LongId? = null

    @SerializedName("Status")
    val status: ResponseStatus? = null
}

class AttachCardResponse : AcquiringResponse() {
    @SerializedName("RequestKey")
    val requestKey: String? = null

    @SerializedName("CardId")
    val cardId: LongId? = null
}
