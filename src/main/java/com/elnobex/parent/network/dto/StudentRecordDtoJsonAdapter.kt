/*
 * Converts StudentRecordDto to and from JSON with Moshi, using one adapter for its five required
 * strings and one for the nullable studentId and classId. fromJson collects fields in any order
 * and marks in a bitmask whether the two defaulted fields appeared. It then calls either the
 * constructor directly or a cached reflective defaults constructor. toJson writes the seven fields
 * in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StudentRecordDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StudentRecordDto>() {
  /**
   * selectName returns the index into this list, which follows constructor parameter order and the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "studentId", "subject",
      "classId", "name", "school", "grade")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * A JSON null read here is stored as null rather than rejected, since studentId and classId
   * accept null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "studentId")

  /**
   * Cached defaults constructor taking the seven fields plus an int mask and a marker; it is only
   * looked up when a read omits studentId or classId.
   */
  @Volatile
  private var constructorRef: Constructor<StudentRecordDto>? = null

  /**
   * 38 is 21 for the prefix, 16 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StudentRecordDto").append(')') }

  override fun fromJson(reader: JsonReader): StudentRecordDto {
    var id: String? = null
    var studentId: String? = null
    var subject: String? = null
    var classId: String? = null
    var name: String? = null
    var school: String? = null
    var grade: String? = null
    // Bits 1 and 3 stand for studentId and classId by parameter position. Reading one clears its
    // bit, and any bit left set makes the defaults constructor apply that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names are skipped, and a repeated name overwrites the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // id: kotlin.String
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // studentId: kotlin.String?
          studentId = nullableStringAdapter.fromJson(reader)
          // Clears bit 1: starting from -1, mask0 becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // subject: kotlin.String
          subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject", "subject",
              reader)
        }
        3 -> {
          // classId: kotlin.String?
          classId = nullableStringAdapter.fromJson(reader)
          // Clears bit 3; once both fields are read, mask0 is 0xfffffff5.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // name: kotlin.String
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        5 -> {
          // school: kotlin.String
          school = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("school", "school",
              reader)
        }
        6 -> {
          // grade: kotlin.String
          grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade", "grade",
              reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Equal only when both studentId and classId appeared, even if either held a JSON null; a
    // missing required field throws missingProperty on either path.
    if (mask0 == 0xfffffff5.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StudentRecordDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          studentId = studentId,
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          classId = classId,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          school = school ?: throw Util.missingProperty("school", "school", reader),
          grade = grade ?: throw Util.missingProperty("grade", "grade", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<StudentRecordDto> = this.constructorRef ?:
          StudentRecordDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: an object without classId leaves mask0 at 0xfffffffd, so bit 3 makes classId take
      // its default of null; since both defaults are null, this gives the same field values as the
      // direct call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          studentId,
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          classId,
          name ?: throw Util.missingProperty("name", "name", reader),
          school ?: throw Util.missingProperty("school", "school", reader),
          grade ?: throw Util.missingProperty("grade", "grade", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes fields in declaration order; studentId and classId go through the nullable adapter, so
   * their nulls are written or dropped according to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: StudentRecordDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("studentId")
    nullableStringAdapter.toJson(writer, value_.studentId)
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("classId")
    nullableStringAdapter.toJson(writer, value_.classId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("school")
    stringAdapter.toJson(writer, value_.school)
    writer.name("grade")
    stringAdapter.toJson(writer, value_.grade)
    writer.endObject()
  }
}
