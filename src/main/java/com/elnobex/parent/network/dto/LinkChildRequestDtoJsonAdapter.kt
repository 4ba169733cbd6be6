/*
 * Converts LinkChildRequestDto to and from a JSON object with a single studentId key, using a
 * String adapter obtained from Moshi. fromJson skips unknown keys and requires studentId: a JSON
 * null throws unexpectedNull, and an absent key throws missingProperty after the object ends.
 * toJson rejects a null value and always writes the one field.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkChildRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkChildRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("studentId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "studentId")

    override fun fromJson(reader: JsonReader): LinkChildRequestDto {
        var studentId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // If studentId appears more than once, the last one wins, because each read overwrites
            // the local.
            0 -> studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId",
                "studentId", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()

        return LinkChildRequestDto(
            studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LinkChildRequestDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("studentId")
        stringAdapter.toJson(writer, value.studentId)
        writer.endObject()
    }

    /**
     * The capacity 41 is the 21 + 19 + 1 characters appended.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LinkChildRequestDto")
                .append(')')
    }
}
