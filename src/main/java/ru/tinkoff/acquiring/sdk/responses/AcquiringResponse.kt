/*
 * Gson fills these from the keys named in SerializedName; a key absent from the answer leaves its
 * field null.
 */
package ru.tinkoff.acquiring.sdk.responses

import com.google.gson.annotations.SerializedName

/** The fields every API response carries. */
open class AcquiringResponse {
    @SerializedName("Success")
    val success: Boolean? = null

    @SerializedName("ErrorCode")
    val errorCode: String? = null

    @SerializedName("Message")
    val message: String? = null

    @SerializedName("Details")
    val details: String? = null
}
