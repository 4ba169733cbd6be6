/*
 * Converts consult notes between JSON objects and ConsultNoteDto with Moshi, handing each of the
 * two nested objects to an adapter obtained from the Moshi instance. Reading walks the object once
 * and matches keys against a prebuilt options table. It keeps each nested value in a local
 * variable and builds the DTO only after the closing brace, so a key that never appeared can be
 * reported as missing. Writing emits both keys in a fixed order and rejects a null root value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsultNoteDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultNoteDto>() {
    /**
     * Key order here sets the indices matched in fromJson: 0 is teacherNote and 1 is parentReport,
     * so reordering these names means changing the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("teacherNote",
            "parentReport")

    private val teacherNoteDtoAdapter: JsonAdapter<TeacherNoteDto> =
        moshi.adapter(TeacherNoteDto::class.java, emptySet(), "teacherNote")

    private val parentReportDtoAdapter: JsonAdapter<ParentReportDto> =
        moshi.adapter(ParentReportDto::class.java, emptySet(), "parentReport")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConsultNoteDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ConsultNoteDto {
        var teacherNote: TeacherNoteDto? = null
        var parentReport: ParentReportDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required nested object fails at once instead of
                // being treated as an absent key.
                0 -> teacherNote = teacherNoteDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("teacherNote", "teacherNote", reader)
                1 -> parentReport = parentReportDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("parentReport", "parentReport", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConsultNoteDto(
            teacherNote = teacherNote ?: throw Util.missingProperty("teacherNote", "teacherNote",
                reader),
            parentReport = parentReport ?: throw Util.missingProperty("parentReport",
                "parentReport", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConsultNoteDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("teacherNote")
        teacherNoteDtoAdapter.toJson(writer, value_.teacherNote)
        writer.name("parentReport")
        parentReportDtoAdapter.toJson(writer, value_.parentReport)
        writer.endObject()
    }
}
