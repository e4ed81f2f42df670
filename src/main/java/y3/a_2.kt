package y3

import com.google.gson.annotations.SerializedName

/** The fields every API response carries. */
open class a_2 {
    @SerializedName("Success")
    private val success: Boolean? = null

    @SerializedName("ErrorCode")
    private val errorCode: String? = null

    @SerializedName("Message")
    val message: String? = null

    @SerializedName("Details")
    val details: String? = null

    fun b(): String? = errorCode

    fun d(): Boolean? = success
}
