/*
 * Converts LoginIdChangeRequestDto to and from a JSON object with a single loginId key, using a
 * String adapter obtained from Moshi. fromJson skips unknown keys and requires loginId: a JSON
 * null throws unexpectedNull, and an absent key throws missingProperty after the object ends.
 * toJson rejects a null value and always writes the one field.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginIdChangeRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginIdChangeRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("loginId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "loginId")

    override fun fromJson(reader: JsonReader): LoginIdChangeRequestDto {
        var loginId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // If loginId appears more than once, the last one wins, because each read overwrites
            // the local.
            0 -> loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId",
                "loginId", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()

        return LoginIdChangeRequestDto(
            loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginIdChangeRequestDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginId")
        stringAdapter.toJson(writer, value.loginId)
        writer.endObject()
    }

    /**
     * The capacity 45 is the 21 + 23 + 1 characters appended.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LoginIdChangeRequestDto")
                .append(')')
    }
}
