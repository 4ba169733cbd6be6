/*
 * Converts ClassInfoRequestDto to and from a JSON object with Moshi. fromJson matches keys through
 * options in any order, keeps the last value of a repeated key and skips unknown keys. It fails
 * when name or subject is absent or null. Bits 2 and 3 of mask0 record whether teacherId and time
 * appeared, and they choose between the direct constructor and Kotlin's reflective defaults
 * constructor, which is cached in constructorRef after the first lookup. toJson writes the four
 * fields in order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClassInfoRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClassInfoRequestDto>() {
  /**
   * selectName returns the position in this list, 0 for name through 3 for time, and the when in
   * fromJson depends on those numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "subject", "teacherId",
      "time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "teacherId")

  @Volatile
  private var constructorRef: Constructor<ClassInfoRequestDto>? = null

  /**
   * 41 is the exact length of the result: 21 prefix characters, 19 for the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ClassInfoRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): ClassInfoRequestDto {
    var name: String? = null
    var subject: String? = null
    var teacherId: String? = null
    var time: String? = null
    // -1 sets every bit. Clearing bit 2 or bit 3 marks teacherId or time as supplied, even when
    // the supplied value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
            "subject", reader)
        2 -> {
          teacherId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          time = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared, so the direct constructor runs only when both
    // optional keys appeared. Example: an object holding only name and subject leaves mask0 at -1,
    // so the defaults constructor fills teacherId and time with null.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ClassInfoRequestDto(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          teacherId = teacherId,
          time = time
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ClassInfoRequestDto> = this.constructorRef ?:
          ClassInfoRequestDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments are the four parameters, then the mask, then null for the marker slot; the
      // required fields are still checked before the call.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          teacherId,
          time,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Calls name for all four fields in declaration order. For a null teacherId or time, the
   * writer's serializeNulls setting decides whether the pair is emitted.
   */
  override fun toJson(writer: JsonWriter, value_: ClassInfoRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("teacherId")
    nullableStringAdapter.toJson(writer, value_.teacherId)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value_.time)
    writer.endObject()
  }
}
