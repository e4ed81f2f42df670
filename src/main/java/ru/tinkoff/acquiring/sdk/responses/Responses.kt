package ru.tinkoff.acquiring.sdk.responses

import com.google.gson.annotations.SerializedName
import ru.tinkoff.acquiring.sdk.models.enums.ResponseStatus

class AddCardResponse : y3.a_2() {
    @SerializedName("RequestKey")
    val requestKey: String? = null
}

class SubmitRandomAmountResponse : y3.a_2() {
    @SerializedName("CardId")
    val cardId: y3.l_2? = null

    @SerializedName("Status")
    val status: ResponseStatus? = null
}

class AttachCardResponse : y3.a_2() {
    @SerializedName("RequestKey")
    val requestKey: String? = null

    @SerializedName("CardId")
    val cardId: y3.l_2? = null
}
