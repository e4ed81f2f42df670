package H3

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

/** Writes each constant as its code and reads it back; an unknown code reads as null. */
open class CodeAdapter<T : Enum<T>>(private val values: Array<T>, private val code: (T) -> String) :
    JsonSerializer<T>, JsonDeserializer<T?> {
    override fun serialize(src: T, type: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(code(src))

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? =
        values.firstOrNull { code(it) == json.asString }
}

class a_2 : CodeAdapter<CardStatus>(CardStatus.values(), { it.code })

class c_2 : CodeAdapter<ResponseStatus>(ResponseStatus.values(), { it.code })

class e_2 : CodeAdapter<Tax>(Tax.values(), { it.code })

class f_2 : CodeAdapter<Taxation>(Taxation.values(), { it.code })

/** Reads an id written as a number or as a string. */
class b_2 : JsonDeserializer<y3.l_2> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) =
        y3.l_2(json.asString.toLong())
}

/** Only fields named for the API take part in JSON. */
class d_2 : ExclusionStrategy {
    override fun shouldSkipField(field: FieldAttributes) = field.getAnnotation(SerializedName::class.java) == null

    override fun shouldSkipClass(clazz: Class<*>) = false
}
