/*
 * Converts StudentMultiResponseDto to and from a JSON object with the keys studentId, subjects and
 * records. fromJson reads each key into a nullable local and clears a bit in mask0 for each
 * defaulted field it reads. studentId must be present, while a missing subjects or records takes
 * the class default of an empty list. When both lists appear, the primary constructor is called
 * directly. Otherwise the defaults constructor is called through reflection and cached in
 * constructorRef. toJson always writes all three keys.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * class com.elnobex.parent.network.dto.StudentMultiResponseDtoJsonAdapter: JsonAdapter<com.elnobex.parent.network.dto.StudentMultiResponseDto>
 * ```
 */
public class StudentMultiResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<StudentMultiResponseDto>() {
      /**
       * The indices are 0 studentId, 1 subjects, 2 records. These same positions are the
       * constructor parameter indices whose bits mask0 tracks.
       */
      private val options: JsonReader.Options = JsonReader.Options.of("studentId", "subjects",
          "records")

      private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
          "studentId")

      private val listOfStringAdapter: JsonAdapter<List<String>> =
          moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "subjects")

      private val listOfStudentRecordDtoAdapter: JsonAdapter<List<StudentRecordDto>> =
          moshi.adapter(Types.newParameterizedType(List::class.java, StudentRecordDto::class.java),
          emptySet(), "records")

      public override fun toString(): String = buildString(45) {
          append("GeneratedJsonAdapter(").append("StudentMultiResponseDto").append(')') }

      /**
       * The constructor is looked up on the first response missing a list and then reused. If two
       * calls arrive at once, each may look it up, and whichever is stored last is kept.
       */
      @Volatile
      private var constructorRef: Constructor<StudentMultiResponseDto>? = null

      public override fun fromJson(reader: JsonReader): StudentMultiResponseDto {
        var studentId: String? = null
        var subjects: List<String>? = null
        var records: List<StudentRecordDto>? = null
        // With every bit set, each defaulted parameter takes its default. Bit 1 stands for
        // subjects and bit 2 for records, matching their parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId",
                  "studentId", reader)
              }
            1 -> {
              subjects = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subjects",
                  "subjects", reader)
              // Clearing bit 1 (value 2) makes the defaults constructor use the parsed subjects
              // instead of an empty list.
              mask0 = mask0 and 2.inv()
              }
            2 -> {
              records = listOfStudentRecordDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("records",
                  "records", reader)
              mask0 = mask0 and 4.inv()
              }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both lists were read. Example: if only
        // subjects is present, mask0 ends at 0xfffffffd. The reflective path then runs, with
        // records defaulting to empty.
        if (mask0 == 0xfffffff9.toInt()) {
          // All parameters with defaults are present.
          return StudentMultiResponseDto(
              studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
              subjects = subjects as List<String>,
              records = records as List<StudentRecordDto>
          )
        } else {
          // Reflectively invoke the synthetic defaults constructor.
          @Suppress("UNCHECKED_CAST")
          val localConstructor: Constructor<StudentMultiResponseDto> =
              this.constructorRef ?:
              StudentMultiResponseDto::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // The arguments are the three fields, then the mask, then null for the trailing marker
          // parameter. A null subjects or records is replaced by its default because its mask bit
          // is still set.
          return localConstructor.newInstance(
              studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
              subjects,
              records,
              mask0,
              null
          )
        }
      }

      public override fun toJson(writer: JsonWriter, value_: StudentMultiResponseDto?): Unit {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("studentId")
        stringAdapter.toJson(writer, value_.studentId)
        writer.name("subjects")
        listOfStringAdapter.toJson(writer, value_.subjects)
        writer.name("records")
        listOfStudentRecordDtoAdapter.toJson(writer, value_.records)
        writer.endObject()
      }
}
