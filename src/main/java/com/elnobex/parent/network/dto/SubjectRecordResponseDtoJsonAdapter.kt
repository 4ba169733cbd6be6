/*
 * Converts between a JSON object and SubjectRecordResponseDto with Moshi, in both directions.
 * fromJson walks the object once. It matches each key against a fixed name table, keeps each value
 * in a local, and clears one mask bit for each optional key it sees. It then builds the DTO
 * through the plain constructor when every optional key appeared, or otherwise through a
 * reflective defaults constructor that is cached and receives the mask. toJson writes all twenty
 * keys in one fixed order. The three delegate adapters and the cached constructor are built once
 * per instance and shared by every call.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only to look up the delegate adapters for String, nullable String and nullable
 * Int, and no field keeps a reference to it.
 */
class SubjectRecordResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubjectRecordResponseDto>() {
    /**
     * The position of each name here is the value selectName returns, so this order must match the
     * when branches in fromJson, from id as 0 to createdByName as 19. Reordering or inserting a
     * name without renumbering the branches would route values into the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "studentId", "subject", "date", "createdBy", "createdAt", "lesson", "homeworkTitle",
            "homeworkStatus", "homeworkFeedback", "testName", "testScore", "testMax", "classAvg",
            "wrongUnit", "wrongNote", "comment", "nextPlan", "participation", "createdByName")

    /**
     * Used for the four required fields, where a JSON null comes back as null and is turned into
     * an error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "createdBy")

    /**
     * Int::class.javaObjectType requests boxed Integer, so a JSON null can be carried as a Kotlin
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "testScore")

    @Volatile
    private var constructorRef: Constructor<SubjectRecordResponseDto>? = null

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("SubjectRecordResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): SubjectRecordResponseDto {
        var id: String? = null
        var studentId: String? = null
        var subject: String? = null
        var date: String? = null
        var createdBy: String? = null
        var createdAt: String? = null
        var lesson: String? = null
        var homeworkTitle: String? = null
        var homeworkStatus: String? = null
        var homeworkFeedback: String? = null
        var testName: String? = null
        var testScore: Int? = null
        var testMax: Int? = null
        var classAvg: Int? = null
        var wrongUnit: String? = null
        var wrongNote: String? = null
        var comment: String? = null
        var nextPlan: String? = null
        var participation: Int? = null
        var createdByName: String? = null
        // Starts with every bit set. Each optional key that is found clears its own bit, from 0x10
        // for createdBy up to 0x80000 for createdByName. Bits 0 to 3 line up with the required
        // fields and are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required key fails here, with the key named, before any
                    // construction is tried.
                    id = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    studentId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("studentId", "studentId", reader)
                }
                2 -> {
                    subject = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("subject", "subject", reader)
                }
                3 -> {
                    date = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("date", "date", reader)
                }
                4 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // kept and is not replaced by the constructor's default.
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    lesson = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    homeworkTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    homeworkStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    homeworkFeedback = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    testName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // Integer keys all go through the boxed Int adapter, so a JSON null gives a
                    // null Int.
                    testScore = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    testMax = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    classAvg = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    wrongUnit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    wrongNote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    nextPlan = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    participation = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    createdByName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                else -> continue
            }
        }
        // If a key appeared twice earlier, the local simply holds the value from its last
        // occurrence.
        reader.endObject()
        // 0xfff0000f has only bits 0 to 3 and 20 to 31 set, which is exactly what remains once all
        // sixteen optional bits 4 to 19 are cleared. Example: a body with every key except lesson
        // leaves 0x40 set, the comparison fails, and the defaults path runs.
        if (mask0 == 0xfff0000f.toInt()) {
            return SubjectRecordResponseDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                createdBy = createdBy,
                createdAt = createdAt,
                lesson = lesson,
                homeworkTitle = homeworkTitle,
                homeworkStatus = homeworkStatus,
                homeworkFeedback = homeworkFeedback,
                testName = testName,
                testScore = testScore,
                testMax = testMax,
                classAvg = classAvg,
                wrongUnit = wrongUnit,
                wrongNote = wrongNote,
                comment = comment,
                nextPlan = nextPlan,
                participation = participation,
                createdByName = createdByName
            )
        } else {
            // Kotlin's synthetic defaults constructor takes the twenty properties, then an int
            // mask, then a DefaultConstructorMarker. This type list must match the DTO's property
            // types and order exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<SubjectRecordResponseDto> = this.constructorRef ?:
                    SubjectRecordResponseDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Values for absent keys are still null here, but their set mask bits make the
            // constructor use the declared defaults instead. The trailing null fills the marker
            // slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                createdBy,
                createdAt,
                lesson,
                homeworkTitle,
                homeworkStatus,
                homeworkFeedback,
                testName,
                testScore,
                testMax,
                classAvg,
                wrongUnit,
                wrongNote,
                comment,
                nextPlan,
                participation,
                createdByName,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubjectRecordResponseDto?) {
        // A null DTO is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and nullable properties are passed
        // through the nullable adapters.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("studentId")
        stringAdapter.toJson(writer, value_.studentId)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("createdBy")
        nullableStringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("lesson")
        nullableStringAdapter.toJson(writer, value_.lesson)
        writer.name("homeworkTitle")
        nullableStringAdapter.toJson(writer, value_.homeworkTitle)
        writer.name("homeworkStatus")
        nullableStringAdapter.toJson(writer, value_.homeworkStatus)
        writer.name("homeworkFeedback")
        nullableStringAdapter.toJson(writer, value_.homeworkFeedback)
        writer.name("testName")
        nullableStringAdapter.toJson(writer, value_.testName)
        writer.name("testScore")
        nullableIntAdapter.toJson(writer, value_.testScore)
        writer.name("testMax")
        nullableIntAdapter.toJson(writer, value_.testMax)
        writer.name("classAvg")
        nullableIntAdapter.toJson(writer, value_.classAvg)
        writer.name("wrongUnit")
        nullableStringAdapter.toJson(writer, value_.wrongUnit)
        writer.name("wrongNote")
        nullableStringAdapter.toJson(writer, value_.wrongNote)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("nextPlan")
        nullableStringAdapter.toJson(writer, value_.nextPlan)
        writer.name("participation")
        nullableIntAdapter.toJson(writer, value_.participation)
        writer.name("createdByName")
        nullableStringAdapter.toJson(writer, value_.createdByName)
        writer.endObject()
    }
}
