/*
 * Converts PasswordResetRequestDto to and from a JSON object with a single password key, using
 * Moshi's String adapter for the value. fromJson skips unknown keys and rejects a password that is
 * either an explicit null or missing. toJson writes the one field and refuses a null DTO.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class PasswordResetRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PasswordResetRequestDto>() {
    /**
     * selectName returns index 0 for password and -1 for any key not in this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "password")

    override fun fromJson(reader: JsonReader): PasswordResetRequestDto {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    password = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, which is a different error from the
                    // missing-key error raised after the loop.
                    if (password == null) {
                        throw Util.unexpectedNull("password", "password", reader)
                    }
                }
            }
        }
        reader.endObject()
        // If the key never appeared, password is still null at this point and missingProperty is
        // thrown.
        return PasswordResetRequestDto(
            password = password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PasswordResetRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("PasswordResetRequestDto").append(')')
        }
}
