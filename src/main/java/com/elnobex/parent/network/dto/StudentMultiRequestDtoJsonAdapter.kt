/*
 * Reads and writes StudentMultiRequestDto as a JSON object with the keys name, school, grade and
 * subjects. fromJson matches each key to an index through options and stores the value in a
 * nullable local. It builds the DTO only after endObject, so every key is required. toJson writes
 * all four keys in a fixed order. One string adapter serves the three text fields, and a list
 * adapter handles subjects.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 * class com.elnobex.parent.network.dto.StudentMultiRequestDtoJsonAdapter: JsonAdapter<com.elnobex.parent.network.dto.StudentMultiRequestDto>
 * ```
 */
public class StudentMultiRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<StudentMultiRequestDto>() {
      /**
       * This order fixes the indices that selectName returns: 0 name, 1 school, 2 grade, 3
       * subjects. Reordering it means reordering the when branches too.
       */
      private val options: JsonReader.Options = JsonReader.Options.of("name", "school", "grade",
          "subjects")

      private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
          "name")

      private val listOfStringAdapter: JsonAdapter<List<String>> =
          moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "subjects")

      public override fun toString(): String = buildString(44) {
          append("GeneratedJsonAdapter(").append("StudentMultiRequestDto").append(')') }

      public override fun fromJson(reader: JsonReader): StudentMultiRequestDto {
        var name: String? = null
        var school: String? = null
        var grade: String? = null
        var subjects: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
          // A key that repeats overwrites its earlier value, so the last one wins. A result of -1
          // means no option matched and the name was not consumed, which is why skipName runs
          // before skipValue.
          when (reader.selectName(options)) {
            0 -> {
              // An explicit JSON null is rejected here, while a key that never appears is caught
              // only after the loop.
              name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                  reader)
              }
            1 -> {
              school = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("school", "school",
                  reader)
              }
            2 -> {
              grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade", "grade",
                  reader)
              }
            3 -> {
              subjects = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subjects",
                  "subjects", reader)
              }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // A local still null here means its key never appeared. For example,
        // {"name":"A","school":"B","grade":"3"} fails on subjects.
        return StudentMultiRequestDto(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          school = school ?: throw Util.missingProperty("school", "school", reader),
          grade = grade ?: throw Util.missingProperty("grade", "grade", reader),
          subjects = subjects ?: throw Util.missingProperty("subjects", "subjects", reader)
        )
      }

      /**
       * A null value is refused rather than written as JSON null. Every field is written,
       * including an empty subjects list.
       */
      public override fun toJson(writer: JsonWriter, value_: StudentMultiRequestDto?): Unit {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("school")
        stringAdapter.toJson(writer, value_.school)
        writer.name("grade")
        stringAdapter.toJson(writer, value_.grade)
        writer.name("subjects")
        listOfStringAdapter.toJson(writer, value_.subjects)
        writer.endObject()
      }
}
