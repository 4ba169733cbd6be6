/*
 * Converts StudentProfileDto to and from JSON objects with seven named fields using Moshi. The
 * element adapters are resolved once in the constructor and reused by fromJson and toJson.
 * fromJson reads fields in any order into local variables. It records in a bitmask which of the
 * three defaulted fields appeared, then calls either the constructor directly or a cached
 * reflective defaults constructor. toJson writes all seven names in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StudentProfileDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StudentProfileDto>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the when
   * branches 0 to 6 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "school", "grade",
      "subjects", "hasAccount", "parentId")

  /**
   * Shared by id, name, school and grade; a JSON null read through it comes back as null, which
   * fromJson turns into unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "subjects")

  /**
   * Looked up with the primitive boolean class, matching the non-null hasAccount parameter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasAccount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "parentId")

  @Volatile
  private var constructorRef: Constructor<StudentProfileDto>? = null

  /**
   * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StudentProfileDto").append(')') }

  override fun fromJson(reader: JsonReader): StudentProfileDto {
    var id: String? = null
    var name: String? = null
    var school: String? = null
    var grade: String? = null
    var subjects: List<String>? = null
    // The false start value is only passed when the field is missing, and then the still-set bit 5
    // of mask0 makes the defaults constructor ignore it.
    var hasAccount: Boolean? = false
    var parentId: String? = null
    // All 32 bits start set. Reading subjects, hasAccount or parentId clears bit 4, 5 or 6,
    // matching that parameter's position, and any bit left set tells the defaults constructor to
    // use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name repeated in the object overwrites the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the value of an unmatched name, including a nested object or array, so the next
          // hasNext call sees the following name.
          reader.skipValue()
        }
        0 -> {
          // id: kotlin.String
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // name: kotlin.String
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          // school: kotlin.String
          school = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("school", "school",
              reader)
        }
        3 -> {
          // grade: kotlin.String
          grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade", "grade",
              reader)
        }
        4 -> {
          // subjects: kotlin.collections.List<kotlin.String>
          subjects = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subjects",
              "subjects", reader)
          // 0xffffffef clears only bit 4: starting from -1, mask0 becomes 0xffffffef.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // hasAccount: kotlin.Boolean
          hasAccount = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAccount",
              "hasAccount", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // parentId: kotlin.String?
          parentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff8f is -1 with bits 4, 5 and 6 cleared, so this holds only when subjects, hasAccount
    // and parentId all appeared; a required field absent from the JSON still fails with
    // missingProperty on either path.
    if (mask0 == 0xffffff8f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StudentProfileDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          school = school ?: throw Util.missingProperty("school", "school", reader),
          grade = grade ?: throw Util.missingProperty("grade", "grade", reader),
          subjects = subjects as List<String>,
          hasAccount = hasAccount!!,
          parentId = parentId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<StudentProfileDto> = this.constructorRef ?:
          StudentProfileDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: an object with id, name, school, grade and hasAccount leaves mask0 at 0xffffffdf,
      // so bits 4 and 6 make the constructor use the defaults for subjects and parentId and ignore
      // the nulls passed; the final null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          school ?: throw Util.missingProperty("school", "school", reader),
          grade ?: throw Util.missingProperty("grade", "grade", reader),
          subjects,
          hasAccount,
          parentId,
          mask0,
          null
      )
    }
  }

  /**
   * Field order follows options; whether a null parentId is emitted or dropped depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: StudentProfileDto?) {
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
    writer.name("subjects")
    listOfStringAdapter.toJson(writer, value_.subjects)
    writer.name("hasAccount")
    booleanAdapter.toJson(writer, value_.hasAccount)
    writer.name("parentId")
    nullableStringAdapter.toJson(writer, value_.parentId)
    writer.endObject()
  }
}
