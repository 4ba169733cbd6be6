/*
 * Converts StudentBriefDto to and from a JSON object with Moshi. fromJson reads the six fields in
 * any order, skipping unknown names, and records in a bit mask whether assigned and subjects
 * appeared. It then calls either the plain constructor or the reflected default-argument
 * constructor. toJson writes all six fields in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StudentBriefDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StudentBriefDto>() {
  /**
   * Indexes 0 to 5 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "school", "grade",
      "assigned", "subjects")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "assigned")

  /**
   * Built from List<String> as a parameterized type so each element is read as a String; the list
   * itself may be null.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "subjects")

  /**
   * Filled on the first fromJson call that lacks assigned or subjects, and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<StudentBriefDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("StudentBriefDto").append(')') }

  override fun fromJson(reader: JsonReader): StudentBriefDto {
    var id: String? = null
    var name: String? = null
    var school: String? = null
    var grade: String? = null
    var assigned: Boolean? = null
    var subjects: List<String>? = null
    // Bits 4 and 5 stand for assigned and subjects, the fifth and sixth constructor parameters;
    // each stays set until its field is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any of the four required strings throws unexpectedNull immediately,
          // while an absent one throws missingProperty after the object ends.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          school = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("school", "school",
              reader)
        }
        3 -> {
          grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade", "grade",
              reader)
        }
        4 -> {
          assigned = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 4 (0x10) even when the value is JSON null, so an explicit null is passed
          // instead of the default.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          subjects = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf is -1 with bits 4 and 5 cleared, meaning both optional fields were present in the
    // JSON.
    if (mask0 == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StudentBriefDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        school = school ?: throw Util.missingProperty("school", "school", reader),
        grade = grade ?: throw Util.missingProperty("grade", "grade", reader),
        assigned = assigned,
        subjects = subjects
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          StudentBriefDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          MutableList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with assigned but no subjects leaves mask 0xffffffef; bit 5 is still set, so
      // the constructor applies the default for subjects, which is null.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          school ?: throw Util.missingProperty("school", "school", reader),
          grade ?: throw Util.missingProperty("grade", "grade", reader),
          assigned,
          subjects,
          mask0,
          null
      )
    }
  }

  /**
   * Emits the required fields first, then assigned and subjects through the nullable adapters, so
   * a null value is handled by the writer's own null policy.
   */
  override fun toJson(writer: JsonWriter, value_: StudentBriefDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("school")
    stringAdapter.toJson(writer, value_.school)
    writer.name("grade")
    stringAdapter.toJson(writer, value_.grade)
    writer.name("assigned")
    nullableBooleanAdapter.toJson(writer, value_.assigned)
    writer.name("subjects")
    nullableListOfStringAdapter.toJson(writer, value_.subjects)
    writer.endObject()
  }
}
