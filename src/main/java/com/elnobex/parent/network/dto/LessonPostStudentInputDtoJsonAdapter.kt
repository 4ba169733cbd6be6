/*
 * Converts LessonPostStudentInputDto to and from a JSON object with the keys studentId, memo,
 * fileIds and homeworkCheck. Each value is handled by a String, nullable String or List<String>
 * adapter taken from Moshi at construction. fromJson reads the values into locals and records in a
 * bit mask which optional keys appeared. It then builds the object through the primary
 * constructor, or through the cached defaults constructor so that Kotlin's declared defaults fill
 * in any absent key. toJson writes all four names for a non-null value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LessonPostStudentInputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LessonPostStudentInputDto>() {
    /**
     * The order of these names fixes the indexes 0 to 3 that selectName returns, and the when
     * branches below match on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("studentId", "memo", "fileIds",
            "homeworkCheck")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "studentId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "memo")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "fileIds")

    /**
     * The defaults constructor is looked up by reflection the first time it is needed and then
     * cached. If two calls race on that first use, the lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<LessonPostStudentInputDto>? = null

    override fun fromJson(reader: JsonReader): LessonPostStudentInputDto {
        var studentId: String? = null
        var memo: String? = null
        var fileIds: List<String>? = null
        var homeworkCheck: String? = null
        // Bits 2, 4 and 8 are cleared once the matching optional property has been read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId", "studentId", reader)
            // An explicit JSON null for memo still counts as present and clears its bit, so the
            // default is not applied over it.
            1 -> { memo = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
            // A JSON null for fileIds throws here instead of falling back to the empty-list
            // default.
            2 -> { fileIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileIds", "fileIds", reader); mask = mask and 4.inv() }
            3 -> { homeworkCheck = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
            -1 -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // -1 with bits 2, 4 and 8 cleared is -15, so this branch runs only when all three optional
        // keys appeared. For example, reading only studentId and memo leaves mask at -3 and takes
        // the else branch.
        if (mask == -15) {
          return LessonPostStudentInputDto(
              studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
              memo = memo,
              fileIds = fileIds!!,
              homeworkCheck = homeworkCheck,
          )
        } else {
          val localConstructor: Constructor<LessonPostStudentInputDto> = this.constructorRef ?:
              LessonPostStudentInputDto::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // The bits still set in mask make the synthetic constructor use defaults. With mask -3,
          // fileIds becomes an empty list and homeworkCheck becomes null, and the trailing null
          // fills the marker parameter.
          return localConstructor.newInstance(
              studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
              memo,
              fileIds,
              homeworkCheck,
              mask,
              null,
          )
        }
    }

    override fun toJson(writer: JsonWriter, value: LessonPostStudentInputDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("studentId")
        stringAdapter.toJson(writer, value.studentId)
        writer.name("memo")
        nullableStringAdapter.toJson(writer, value.memo)
        writer.name("fileIds")
        listOfStringAdapter.toJson(writer, value.fileIds)
        writer.name("homeworkCheck")
        nullableStringAdapter.toJson(writer, value.homeworkCheck)
        writer.endObject()
    }

    /**
     * The capacity 47 is the 21 + 25 + 1 characters appended.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("LessonPostStudentInputDto")
                .append(')')
    }
}
