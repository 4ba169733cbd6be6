/*
 * Converts AiBriefingResponseDto to and from JSON with Moshi. fromJson matches each name against
 * options by position and parses its value with the adapter for that type. It records in mask0
 * which optional members appeared, then either calls the constructor directly or, if any was
 * absent, calls the cached Kotlin defaults constructor. toJson writes all eight names in a fixed
 * order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AiBriefingResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AiBriefingResponseDto>() {
    /**
     * selectName returns a name's index in this list, so this order fixes the numbers 0 to 7 used
     * by the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "briefing",
        "stale", "generatedAt", "retryAfterSeconds", "message", "scope", "audience")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "status")

    private val nullableAiBriefingDtoAdapter: JsonAdapter<AiBriefingDto?> =
        moshi.adapter(AiBriefingDto::class.java, emptySet(), "briefing")

    /**
     * Using the boxed Boolean class lets this adapter yield null for stale, which the primitive
     * type could not hold.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "stale")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "generatedAt")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "retryAfterSeconds")

    @Volatile
    private var constructorRef: Constructor<AiBriefingResponseDto>? = null

    /**
     * 43 is the exact length of the built text: 21 for the prefix, 21 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AiBriefingResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): AiBriefingResponseDto {
        var status: String? = null
        var briefing: AiBriefingDto? = null
        var stale: Boolean? = null
        var generatedAt: String? = null
        var retryAfterSeconds: Int? = null
        var message: String? = null
        var scope: String? = null
        var audience: String? = null
        // All bits start set, and bit n stands for constructor parameter n; reading an optional
        // member clears its bit, so a bit left set means that parameter takes its default. status
        // is bit 0 and is never cleared, because it has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is refused here, so status is only still null after the loop if
                    // its name never appeared.
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                1 -> {
                    // An explicit JSON null counts as present and clears the bit, which gives the
                    // same result because every default is null. If a name is repeated, the later
                    // value overwrites the earlier one.
                    briefing = nullableAiBriefingDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stale = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    generatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    retryAfterSeconds = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    scope = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    audience = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 has bits 1 to 7 cleared, so all seven optional members were seen. Example: a
        // body with only status and stale leaves mask0 at 0xfffffffb, so the else branch runs and
        // the other six members take null.
        if (mask0 == 0xffffff01.toInt()) {
            // All parameters with defaults are provided, evaluate the constructor directly.
            return AiBriefingResponseDto(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                briefing = briefing,
                stale = stale,
                generatedAt = generatedAt,
                retryAfterSeconds = retryAfterSeconds,
                message = message,
                scope = scope,
                audience = audience,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AiBriefingResponseDto> =
                this.constructorRef ?:
                    AiBriefingResponseDto::class.java.getDeclaredConstructor(String::class.java, 
                    AiBriefingDto::class.java, Boolean::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Arguments follow the declared order: the eight members, then mask0 so that set bits
            // select defaults, then null in the marker slot.
            return localConstructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                briefing,
                stale,
                generatedAt,
                retryAfterSeconds,
                message,
                scope,
                audience,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AiBriefingResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every member is passed to the writer, nulls included; whether a null member appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("briefing")
        nullableAiBriefingDtoAdapter.toJson(writer, value_.briefing)
        writer.name("stale")
        nullableBooleanAdapter.toJson(writer, value_.stale)
        writer.name("generatedAt")
        nullableStringAdapter.toJson(writer, value_.generatedAt)
        writer.name("retryAfterSeconds")
        nullableIntAdapter.toJson(writer, value_.retryAfterSeconds)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("scope")
        nullableStringAdapter.toJson(writer, value_.scope)
        writer.name("audience")
        nullableStringAdapter.toJson(writer, value_.audience)
        writer.endObject()
    }
}
