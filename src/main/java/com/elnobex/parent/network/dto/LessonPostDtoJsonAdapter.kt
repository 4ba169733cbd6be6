/*
 * Converts LessonPostDto to and from JSON for Moshi. fromJson reads the keys in any order through
 * the options table and hands strings and lists to adapters built once in the constructor. It also
 * records in a bit mask which properties with defaults appeared. When all of them appeared it
 * calls the constructor directly; otherwise it reflects on the Kotlin default-argument
 * constructor, caching it in constructorRef. toJson writes every property in a fixed order and
 * rejects a null value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LessonPostDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LessonPostDto>() {
    /**
     * Positions in this list are the indices selectName returns, so the when branches in fromJson
     * depend on this order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "classId", "className",
        "subject", "date", "lessonType", "lesson", "homeworkTitle", "status", "files",
        "students", "createdAt", "updatedAt", "sentAt")

    /**
     * One instance serves every required string property, not only id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Serves className, homeworkTitle and the three timestamps, passing JSON null through instead
     * of rejecting it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "className")

    private val listOfAttachmentDtoAdapter: JsonAdapter<List<AttachmentDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AttachmentDto::class.java),
        emptySet(), "files")

    private val listOfLessonPostStudentDtoAdapter:
            JsonAdapter<List<LessonPostStudentDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        LessonPostStudentDto::class.java), emptySet(), "students")

    /**
     * Holds the reflected constructor after the first lookup; two threads racing may both look it
     * up, but they store the same constructor, and the volatile write is visible to later readers.
     */
    @Volatile
    private var constructorRef: Constructor<LessonPostDto>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("LessonPostDto").append(')') }

    override fun fromJson(reader: JsonReader): LessonPostDto {
        var id: String? = null
        var classId: String? = null
        var className: String? = null
        var subject: String? = null
        var date: String? = null
        var lessonType: String? = null
        var lesson: String? = null
        var homeworkTitle: String? = null
        var status: String? = null
        var files: List<AttachmentDto>? = null
        var students: List<LessonPostStudentDto>? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var sentAt: String? = null
        // Starts with every bit set; each defaultable property that appears clears the bit at its
        // constructor parameter index, so className, parameter 2, clears 4.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values, so extra fields in the
            // payload are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required properties reject an explicit JSON null here; a key that is absent
                    // altogether is caught later by missingProperty instead.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    classId = stringAdapter.fromJson(reader)
                    if (classId == null) {
                        throw Util.unexpectedNull("classId", "classId", reader)
                    }
                }
                2 -> {
                    className = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null replaces
                    // the default rather than falling back to it.
                    mask = mask and 4.inv()
                }
                3 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                4 -> {
                    date = stringAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                5 -> {
                    lessonType = stringAdapter.fromJson(reader)
                    if (lessonType == null) {
                        throw Util.unexpectedNull("lessonType", "lessonType", reader)
                    }
                }
                6 -> {
                    lesson = stringAdapter.fromJson(reader)
                    if (lesson == null) {
                        throw Util.unexpectedNull("lesson", "lesson", reader)
                    }
                }
                7 -> {
                    homeworkTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                9 -> {
                    files = listOfAttachmentDtoAdapter.fromJson(reader)
                    if (files == null) {
                        // Present but null is an error, yet files has a default, so the bit
                        // cleared below only records that a value was supplied.
                        throw Util.unexpectedNull("files", "files", reader)
                    }
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    students = listOfLessonPostStudentDtoAdapter.fromJson(reader)
                    if (students == null) {
                        throw Util.unexpectedNull("students", "students", reader)
                    }
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    sentAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2, 7, 9, 10, 11, 12 and 13 from -1 leaves 0xFFFFC17B, so equality means
        // every defaultable property appeared. If only sentAt were absent, bit 13 would stay set,
        // giving 0xFFFFE17B and the reflective path. The list casts below hold because those bits
        // are cleared only after a non-null check.
        if (mask == 0xffffc17b.toInt()) {
            // All parameters, no need to use reflection
            return LessonPostDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                classId = classId ?: throw Util.missingProperty("classId", "classId", reader),
                className = className,
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                lessonType = lessonType ?: throw Util.missingProperty("lessonType", "lessonType",
                    reader),
                lesson = lesson ?: throw Util.missingProperty("lesson", "lesson", reader),
                homeworkTitle = homeworkTitle,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                files = files as List<AttachmentDto>,
                students = students as List<LessonPostStudentDto>,
                createdAt = createdAt,
                updatedAt = updatedAt,
                sentAt = sentAt
            )
        }

        // Reflection with all or some parameters
        val constructor: Constructor<LessonPostDto> = this.constructorRef ?:
                LessonPostDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                List::class.java, List::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Set bits in the trailing mask tell the default-argument constructor which parameters
        // take their defaults, and the final null fills the marker parameter. Required properties
        // are still checked first, so a missing id throws before anything is built.
        return constructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            classId ?: throw Util.missingProperty("classId", "classId", reader), className,
            subject ?: throw Util.missingProperty("subject", "subject", reader),
            date ?: throw Util.missingProperty("date", "date", reader),
            lessonType ?: throw Util.missingProperty("lessonType", "lessonType", reader),
            lesson ?: throw Util.missingProperty("lesson", "lesson", reader), homeworkTitle,
            status ?: throw Util.missingProperty("status", "status", reader), files, students,
            createdAt, updatedAt, sentAt, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: LessonPostDto?) {
        if (value_ == null) {
            // Only non-null values are accepted; callers that need null must wrap this adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones included, in the same order as the options
        // list.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("classId")
        stringAdapter.toJson(writer, value_.classId)
        writer.name("className")
        nullableStringAdapter.toJson(writer, value_.className)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("lessonType")
        stringAdapter.toJson(writer, value_.lessonType)
        writer.name("lesson")
        stringAdapter.toJson(writer, value_.lesson)
        writer.name("homeworkTitle")
        nullableStringAdapter.toJson(writer, value_.homeworkTitle)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("files")
        listOfAttachmentDtoAdapter.toJson(writer, value_.files)
        writer.name("students")
        listOfLessonPostStudentDtoAdapter.toJson(writer, value_.students)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("sentAt")
        nullableStringAdapter.toJson(writer, value_.sentAt)
        writer.endObject()
    }
}
