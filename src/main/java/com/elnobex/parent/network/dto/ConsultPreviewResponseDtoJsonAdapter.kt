/*
 * Parses and writes ConsultPreviewResponseDto, where feedback is required and model and
 * generationMethod have constructor defaults. fromJson records in a bit mask which optional keys
 * appeared. When both appear it calls the constructor directly. Otherwise it calls Kotlin's
 * synthetic defaults constructor, found by reflection and cached, so absent fields take their
 * declared defaults.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConsultPreviewResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultPreviewResponseDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("feedback",
            "model",
            "generationMethod")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "feedback")

    /**
     * A separate nullable adapter lets the two optional fields accept an explicit JSON null,
     * unlike feedback.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "model")

    /**
     * Volatile so a constructor looked up on one thread is visible to others; concurrent first
     * calls may each repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ConsultPreviewResponseDto>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ConsultPreviewResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ConsultPreviewResponseDto {
        var feedback: String? = null
        var model: String? = null
        var generationMethod: String? = null
        // Starts with all bits set: bit 1 tracks model and bit 2 tracks generationMethod, and a
        // bit still set means that field was absent and takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    feedback = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedback",
                        "feedback", reader)
                }
                1 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    generationMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both optional keys were present, so
        // no defaults are needed.
        if (mask0 == 0xfffffff9.toInt()) {
            return ConsultPreviewResponseDto(
                feedback = feedback ?: throw Util.missingProperty("feedback", "feedback", reader),
                model = model,
                generationMethod = generationMethod
            )
        } else {
            // Example: input with only feedback and model leaves mask0 at 0xfffffffd, with bit 2
            // still set, so the synthetic constructor substitutes the default for
            // generationMethod; the trailing null fills the marker parameter.
            val localConstructor: Constructor<ConsultPreviewResponseDto> =
                this.constructorRef ?:
                    ConsultPreviewResponseDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(feedback ?:
                    throw Util.missingProperty("feedback", "feedback", reader), model,
                    generationMethod, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ConsultPreviewResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feedback")
        stringAdapter.toJson(writer, value_.feedback)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.name("generationMethod")
        nullableStringAdapter.toJson(writer, value_.generationMethod)
        writer.endObject()
    }
}
