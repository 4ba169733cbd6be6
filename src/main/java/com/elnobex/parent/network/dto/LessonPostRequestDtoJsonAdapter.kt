/*
 * Converts LessonPostRequestDto to and from a JSON object with Moshi. fromJson accepts the seven
 * keys in any order and hands each value to the adapter for its type. It also records in a bitmask
 * whether homeworkTitle and fileIds appeared. If both appeared, it calls the primary constructor
 * directly; otherwise it calls Kotlin's defaults constructor through cached reflection. toJson
 * writes every property in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LessonPostRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LessonPostRequestDto>() {

    /**
     * selectName returns a position in this list, and the when branches in fromJson are numbered
     * against it, so reordering keys means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "date",
        "lessonType",
        "lesson",
        "homeworkTitle",
        "fileIds",
        "students",
        "status"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "homeworkTitle")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "fileIds"
        )

    private val listOfLessonPostStudentInputDtoAdapter: JsonAdapter<List<LessonPostStudentInputDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, LessonPostStudentInputDto::class.java),
            emptySet(),
            "students"
        )

    /**
     * Caches the defaults constructor after its first reflective lookup; volatile so other threads
     * see the stored value, though concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LessonPostRequestDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LessonPostRequestDto)"

    override fun fromJson(reader: JsonReader): LessonPostRequestDto? {
        reader.beginObject()
        var date: String? = null
        var lessonType: String? = null
        var lesson: String? = null
        var homeworkTitle: String? = null
        var fileIds: List<String>? = null
        var students: List<LessonPostStudentInputDto>? = null
        var status: String? = null
        // All bits start set; a branch clears bit i once parameter i is read, bit 3 for
        // homeworkTitle and bit 4 for fileIds, so a bit still set tells the defaults constructor
        // to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values and ignored rather than
                    // failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // while a key that never appears fails after the loop with missingProperty; a
                    // repeated key overwrites the earlier value.
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                }
                1 -> {
                    lessonType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lessonType", "lessonType", reader)
                }
                2 -> {
                    lesson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lesson", "lesson", reader)
                }
                3 -> {
                    homeworkTitle = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null replaces
                    // the default instead of counting as absent.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fileIds = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fileIds", "fileIds", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    students = listOfLessonPostStudentInputDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("students", "students", reader)
                }
                6 -> {
                    status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 has every bit set except 3 and 4, meaning both optional keys were read.
        // Example: JSON with homeworkTitle but no fileIds leaves mask0 at 0xfffffff7, which fails
        // this test, so the reflective branch runs with bit 4 still set.
        return if (mask0 == 0xffffffe7.toInt()) {
            // fileIds!! cannot fail here, because bit 4 is cleared only after a non-null list was
            // stored.
            LessonPostRequestDto(
                date = date ?: throw Util.missingProperty("date", "date", reader),
                lessonType = lessonType ?: throw Util.missingProperty("lessonType", "lessonType", reader),
                lesson = lesson ?: throw Util.missingProperty("lesson", "lesson", reader),
                homeworkTitle = homeworkTitle,
                fileIds = fileIds!!,
                students = students ?: throw Util.missingProperty("students", "students", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader)
            )
        } else {
            // The signature is the seven parameters plus the Int mask and marker that Kotlin
            // appends to constructors with default arguments.
            val localConstructor = constructorRef ?: LessonPostRequestDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Absent optional values go in as null placeholders that the mask replaces with
            // defaults; the trailing null fills the marker slot.
            localConstructor.newInstance(
                date ?: throw Util.missingProperty("date", "date", reader),
                lessonType ?: throw Util.missingProperty("lessonType", "lessonType", reader),
                lesson ?: throw Util.missingProperty("lesson", "lesson", reader),
                homeworkTitle,
                fileIds,
                students ?: throw Util.missingProperty("students", "students", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LessonPostRequestDto?) {
        if (value == null) {
            // Null is rejected here; callers who need to write JSON null must use the adapter
            // returned by nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("lessonType")
        stringAdapter.toJson(writer, value.lessonType)
        writer.name("lesson")
        stringAdapter.toJson(writer, value.lesson)
        writer.name("homeworkTitle")
        nullableStringAdapter.toJson(writer, value.homeworkTitle)
        writer.name("fileIds")
        listOfStringAdapter.toJson(writer, value.fileIds)
        writer.name("students")
        listOfLessonPostStudentInputDtoAdapter.toJson(writer, value.students)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
