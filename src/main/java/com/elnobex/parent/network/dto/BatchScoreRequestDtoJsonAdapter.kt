/*
 * Converts BatchScoreRequestDto to and from JSON with Moshi's streaming reader and writer.
 * Property adapters are resolved once from the Moshi instance at construction and reused on every
 * call, and one string adapter serves all three string fields. Reading gathers fields into
 * nullable locals and builds the object only after the closing brace, so the input's key order
 * does not matter. Writing emits the five keys in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [BatchScoreRequestDto].
 */
@Suppress("unused")
class BatchScoreRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BatchScoreRequestDto>() {
    /**
     * This order fixes the indices selectName returns, 0 for subject through 4 for entries, so it
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "examName", "examDate",
        "maxScore", "entries")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "maxScore")

    private val listOfBatchScoreEntryDtoAdapter:
            JsonAdapter<List<BatchScoreEntryDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        BatchScoreEntryDto::class.java), emptySet(), "entries")

    /**
     * 42 is the exact length of the text built: a 21-character prefix, the 20-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BatchScoreRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): BatchScoreRequestDto {
        // Each local stays null until its key is seen, and a key that appears twice keeps the
        // later value.
        var subject: String? = null
        var examName: String? = null
        var examDate: String? = null
        var maxScore: Int? = null
        var entries: List<BatchScoreEntryDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key fails only after
                // the object has been read.
                0 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                        "subject", reader)

                1 -> examName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examName",
                        "examName", reader)

                2 -> examDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examDate",
                        "examDate", reader)

                3 -> maxScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxScore",
                        "maxScore", reader)

                4 -> entries = listOfBatchScoreEntryDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("entries", "entries", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported here. If several are missing, only the first in constructor
        // order is named, starting with subject.
        return BatchScoreRequestDto(
            subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
            examName = examName ?: throw Util.missingProperty("examName", "examName", reader),
            examDate = examDate ?: throw Util.missingProperty("examDate", "examDate", reader),
            maxScore = maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
            entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
        )
    }

    /**
     * value_ is nullable only to match the base signature, and a null fails rather than being
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: BatchScoreRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("examName")
        stringAdapter.toJson(writer, value_.examName)
        writer.name("examDate")
        stringAdapter.toJson(writer, value_.examDate)
        writer.name("maxScore")
        intAdapter.toJson(writer, value_.maxScore)
        writer.name("entries")
        listOfBatchScoreEntryDtoAdapter.toJson(writer, value_.entries)
        writer.endObject()
    }
}
