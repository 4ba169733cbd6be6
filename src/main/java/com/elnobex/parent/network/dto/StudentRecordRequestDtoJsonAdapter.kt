/*
 * Converts StudentRecordRequestDto to and from a JSON object keyed subject, school, grade and
 * name. Reading stores each recognised key in a local and skips unknown keys. The DTO is built
 * only after the object closes, so all four keys must be present and non-null. Writing emits the
 * four keys in that fixed order through one shared string adapter.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StudentRecordRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StudentRecordRequestDto>() {
    /**
     * The key order here fixes the indexes that selectName returns, so the 0 to 3 branches in
     * fromJson must stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "school", "grade",
        "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    public override fun fromJson(reader: JsonReader): StudentRecordRequestDto? {
        var subject: String? = null
        var school: String? = null
        var grade: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any key throws at once through unexpectedNull, and a repeated
                // key overwrites the earlier value.
                0 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                    "subject", reader)
                1 -> school = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("school",
                    "school", reader)
                2 -> grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade",
                    "grade", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null here means its key was absent, and missingProperty's
        // exception stops the read. For example, {"subject":"math"} fails on school, the first
        // argument checked after subject.
        return StudentRecordRequestDto(
            subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
            school = school ?: throw Util.missingProperty("school", "school", reader),
            grade = grade ?: throw Util.missingProperty("grade", "grade", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: StudentRecordRequestDto?) {
        // Null input is rejected instead of being written as JSON null. Callers that need null
        // output wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("school")
        stringAdapter.toJson(writer, value_.school)
        writer.name("grade")
        stringAdapter.toJson(writer, value_.grade)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact result length: 21 characters of prefix, 23 of type name and 1
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("StudentRecordRequestDto").append(')') }
}
