/*
 * Maps ClassAssignRequestDto to and from a JSON object with one string key, studentId, using
 * Moshi's streaming reader and writer. The string adapter is resolved once in the constructor and
 * reused on every call. Unknown keys are skipped on read, a null or missing studentId fails, and
 * toJson rejects a null value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ClassAssignRequestDto].
 */
@Suppress("unused")
class ClassAssignRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ClassAssignRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("studentId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "studentId")

    /**
     * 43 is the exact length: 21 for the prefix, 21 for ClassAssignRequestDto and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ClassAssignRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ClassAssignRequestDto {
        var studentId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty string is accepted here, and only a JSON null is rejected.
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
        return ClassAssignRequestDto(
            studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClassAssignRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Exactly one key is written, so nothing besides studentId is emitted.
        writer.beginObject()
        writer.name("studentId")
        stringAdapter.toJson(writer, value_.studentId)
        writer.endObject()
    }
}
