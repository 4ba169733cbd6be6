/*
 * Reads and writes ConsultPreviewRequestDto as a JSON object with two required string fields,
 * using one string adapter for both. Parsing collects values by option index and skips unknown
 * keys along with their values. It checks for missing fields only after the object closes, so the
 * order of keys in the input does not matter.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsultPreviewRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultPreviewRequestDto>() {
    /**
     * Index 0 maps to subject and index 1 to sourceText in the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("subject",
            "sourceText")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "subject")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ConsultPreviewRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ConsultPreviewRequestDto {
        var subject: String? = null
        var sourceText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Duplicate keys are accepted, and the last value read wins because each branch
                // simply reassigns.
                0 -> subject = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("subject", "subject", reader)
                1 -> sourceText = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sourceText", "sourceText", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null, which becomes a missing-property error
        // here; for example, {"subject":"math"} fails on sourceText.
        return ConsultPreviewRequestDto(
            subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
            sourceText = sourceText ?: throw Util.missingProperty("sourceText", "sourceText",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConsultPreviewRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("sourceText")
        stringAdapter.toJson(writer, value_.sourceText)
        writer.endObject()
    }
}
