/*
 * Converts TeacherClassDto to and from a JSON object using Moshi's streaming reader and writer.
 * fromJson requires "id", "name" and "subject". It tracks in a bitmask whether "room", "days",
 * "time" and "studentCount" were present. When all four appear, it calls the constructor directly.
 * Otherwise it uses a cached reflective default-argument constructor so that absent fields take
 * the class's declared defaults. toJson writes all seven fields in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TeacherClassDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeacherClassDto>() {
    /**
     * The index order here must match the branch numbers 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "subject",
        "room", "days", "time", "studentCount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "room")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "studentCount")

    /**
     * Filled lazily the first time a JSON object lacks an optional field, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<TeacherClassDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TeacherClassDto)"

    override fun fromJson(reader: JsonReader): TeacherClassDto {
        // Starts at 0 to match the declared default. When the key is absent, the mask still routes
        // construction through the default path.
        var studentCount: Int = 0
        var id: String? = null
        var name: String? = null
        var subject: String? = null
        var room: String? = null
        var days: String? = null
        var time: String? = null
        // Bits 3 to 6 (0x8, 0x10, 0x20, 0x40) belong to room, days, time and studentCount. Each is
        // cleared when its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit null for a required string is rejected immediately.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                3 -> {
                    room = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    days = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // studentCount is optional but not nullable. An explicit null throws, while an
                    // absent key leaves the default in place.
                    studentCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "studentCount", "studentCount", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffff87 is -1 with 0x78 cleared, meaning all four optional keys were seen. For
        // example, JSON without "days" leaves bit 4 set, giving 0xffffff97, so construction takes
        // the else branch.
        return if (mask0 == 0xffffff87.toInt()) {
            TeacherClassDto(id ?: throw Util.missingProperty("id", "id", reader), name ?:
                    throw Util.missingProperty("name", "name", reader), subject ?:
                    throw Util.missingProperty("subject", "subject", reader), room, days, time,
                    studentCount)
        } else {
            // Parameter types are the seven properties plus the int mask and the marker, which
            // together form Kotlin's synthetic default-argument constructor.
            val localConstructor: Constructor<TeacherClassDto> =
                this.constructorRef ?:
                TeacherClassDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are checked here too: a missing id, name or subject throws
            // missingProperty before the constructor runs.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                room,
                days,
                time,
                studentCount,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TeacherClassDto?) {
        // Nulls are refused here; wrap the adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("room")
        // Nullable strings are written through the nullable adapter, so a null property reaches
        // the writer as a JSON null.
        nullableStringAdapter.toJson(writer, value_.room)
        writer.name("days")
        nullableStringAdapter.toJson(writer, value_.days)
        writer.name("time")
        nullableStringAdapter.toJson(writer, value_.time)
        writer.name("studentCount")
        intAdapter.toJson(writer, value_.studentCount)
        writer.endObject()
    }
}
