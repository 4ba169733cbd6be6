/*
 * Converts ClassInfoDto to and from a JSON object with Moshi. fromJson reads keys in any order by
 * matching them against options, keeps the last value of a repeated key and skips unknown keys. It
 * fails if id, name or subject is absent or null. A bitmask records which optional keys appeared,
 * and that mask decides whether the plain constructor or Kotlin's defaults constructor is used.
 * The defaults constructor is found once by reflection and cached in constructorRef. toJson writes
 * all seven fields in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClassInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClassInfoDto>() {
  /**
   * selectName returns the position of a key in this list, so the order must match the when
   * branches in fromJson: id is 0 and room is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "subject",
      "teacherId", "days", "time", "room")

  /**
   * Serves id, name and subject; fromJson rejects a null from it for those three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves the four optional fields, where a JSON null is kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "teacherId")

  @Volatile
  private var constructorRef: Constructor<ClassInfoDto>? = null

  /**
   * The capacity 34 is the exact length of the result: 21 characters of prefix, 12 for the class
   * name and one closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ClassInfoDto").append(')') }

  override fun fromJson(reader: JsonReader): ClassInfoDto {
    var id: String? = null
    var name: String? = null
    var subject: String? = null
    var teacherId: String? = null
    var days: String? = null
    var time: String? = null
    var room: String? = null
    // Starts with every bit set. Reading optional parameter k, from teacherId at 3 to room at 6,
    // clears bit k even when the value read is JSON null. Bits 0 to 2, for the required fields,
    // are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null id throws here, with the reader's path, instead of waiting for the
        // missing-property check after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
            "subject", reader)
        3 -> {
          teacherId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          days = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          time = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          room = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff87 is -1 with bits 3 to 6 cleared, which means all four optional keys appeared.
    // Example: JSON with id, name, subject and only time gives mask0 = 0xffffffdf. That does not
    // match, so the reflective path runs, and the set bits 3, 4 and 6 make teacherId, days and
    // room take their defaults.
    if (mask0 == 0xffffff87.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ClassInfoDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          teacherId = teacherId,
          days = days,
          time = time,
          room = room
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ClassInfoDto> = this.constructorRef ?:
          ClassInfoDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments are the seven declared parameters, then mask0, then null for the marker slot.
      // The required-field checks run on this path too, so a missing id fails either way.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          teacherId,
          days,
          time,
          room,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null DTO throws instead of being written as JSON null. Null optional fields are passed to
   * the writer, and its serializeNulls setting decides whether they appear as null or are left
   * out.
   */
  override fun toJson(writer: JsonWriter, value_: ClassInfoDto?) {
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
    writer.name("teacherId")
    nullableStringAdapter.toJson(writer, value_.teacherId)
    writer.name("days")
    nullableStringAdapter.toJson(writer, value_.days)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value_.time)
    writer.name("room")
    nullableStringAdapter.toJson(writer, value_.room)
    writer.endObject()
  }
}
