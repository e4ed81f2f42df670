/*
 * Gson plug-ins for the models. One generic adapter maps a code enum to its string, and four
 * subclasses bind it to the model enums. A deserializer reads LongId, and an exclusion strategy
 * limits JSON to annotated fields.
 */
package ru.tinkoff.acquiring.sdk.requests

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import ru.tinkoff.acquiring.sdk.models.enums.CardStatus
import ru.tinkoff.acquiring.sdk.models.enums.ResponseStatus
import ru.tinkoff.acquiring.sdk.models.enums.Tax
import ru.tinkoff.acquiring.sdk.models.enums.Taxation
import ru.tinkoff.acquiring.sdk.responses.LongId

/** Writes each constant as its code and reads it back; an unknown code reads as null. */
open class CodeAdapter<T : Enum<T>>(private val values: Array<T>, private val code: (T) -> String) :
    JsonSerializer<T>, JsonDeserializer<T?> {
    override fun serialize(src: T, type: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(code(src))

    /**
     * A linear scan of values by code: for TaxAdapter, "vat10" matches VAT10.
     */
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? =
        values.firstOrNull { code(it) == json.asString }
}

class CardStatusAdapter : CodeAdapter<CardStatus>(CardStatus.values(), { it.code })

class ResponseStatusAdapter : CodeAdapter<ResponseStatus>(ResponseStatus.values(), { it.code })

class TaxAdapter : CodeAdapter<Tax>(Tax.values(), { it.code })

class TaxationAdapter : CodeAdapter<Taxation>(Taxation.values(), { it.code })

/** Reads an id written as a number or as a string. */
class LongIdAdapter : JsonDeserializer<LongId> {
    // asString reads both JSON forms, so 12345 and "12345" both give 12345; a non-numeric string
    // makes toLong throw NumberFormatException.
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) =
        LongId(json.asString.toLong())
}

/** Only fields named for the API take part in JSON. */
class SerializedNameExclusion : ExclusionStrategy {
    /**
     * A field without SerializedName is skipped even if public, so every JSON name comes from an
     * annotation.
     */
    override fun shouldSkipField(field: FieldAttributes) = field.getAnnotation(SerializedName::class.java) == null

    /**
     * No class is skipped as a whole; filtering happens per field.
     */
    override fun shouldSkipClass(clazz: Class<*>) = false
}
