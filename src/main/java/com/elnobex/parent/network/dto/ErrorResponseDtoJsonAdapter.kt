/*
 * Converts between JSON and ErrorResponseDto, which wraps one optional nested error object.
 * Reading hands the value under "error" to an ErrorDetailDto adapter taken from the supplied Moshi
 * instance and skips every other key, and writing emits only that key.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val nullableErrorDetailDtoAdapter: JsonAdapter<ErrorDetailDto?> =
        moshi.adapter(ErrorDetailDto::class.java, emptySet(), "error")

    override fun toString(): String = "GeneratedJsonAdapter(ErrorResponseDto)"

    override fun fromJson(reader: JsonReader): ErrorResponseDto {
        var error: ErrorDetailDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key. An absent
            // or JSON-null "error" leaves error as null, and if the key repeats, the last value
            // wins.
            when (reader.selectName(options)) {
                0 -> error = nullableErrorDetailDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorResponseDto(
            error = error,
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("error")
        nullableErrorDetailDtoAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
