/*
 * Serialises the single refreshToken field of a logout request to and from JSON for Moshi.
 * fromJson scans the object, keeps the last refreshToken it sees and skips every other key, then
 * fails if none arrived. toJson writes exactly one key.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [LogoutRequestDto]용 Moshi JSON 어댑터
 */
public class LogoutRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LogoutRequestDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "refreshToken")

    /**
     * 38 characters: 21 for the prefix, 16 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("LogoutRequestDto").append(')') }

    override fun fromJson(reader: JsonReader): LogoutRequestDto? {
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"refreshToken": null} this throws unexpectedNull. For {} the loop ends
                // empty and missingProperty is thrown after endObject.
                0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                        "refreshToken", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LogoutRequestDto(
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                        "refreshToken", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: LogoutRequestDto?) {
        // Null input is rejected here rather than written out as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
