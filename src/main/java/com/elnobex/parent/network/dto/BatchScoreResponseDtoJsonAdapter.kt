/*
 * Reads and writes BatchScoreResponseDto as a JSON object with one integer key, createdCount,
 * through Moshi's streaming API. The int adapter is resolved once at construction and reused.
 * Reading skips any other key and fails if createdCount is null or absent, and writing rejects a
 * null value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [BatchScoreResponseDto].
 */
@Suppress("unused")
class BatchScoreResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BatchScoreResponseDto>() {
    /**
     * There is a single key, so selectName yields 0 for createdCount or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("createdCount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "createdCount")

    /**
     * 43 matches the text length: the 21-character prefix, the 21-character class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BatchScoreResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): BatchScoreResponseDto {
        var createdCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdCount",
                        "createdCount", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is built only after the whole JSON object is consumed, so a createdCount that
        // follows unknown keys is still picked up.
        reader.endObject()
        return BatchScoreResponseDto(
            createdCount = createdCount ?: throw Util.missingProperty("createdCount", "createdCount",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BatchScoreResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdCount")
        intAdapter.toJson(writer, value_.createdCount)
        writer.endObject()
    }
}
