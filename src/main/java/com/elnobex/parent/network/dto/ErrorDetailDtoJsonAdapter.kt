/*
 * Converts ErrorDetailDto to and from JSON with Moshi. fromJson reads code, message and details in
 * any order and skips unknown keys. A bitmask records whether "details" was present, because only
 * that field has a default value. When details is present, the plain constructor is used. When it
 * is absent, a cached reflective constructor lets the class default apply.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ErrorDetailDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorDetailDto>() {
  /**
   * Indexes 0 to 2 in the when below follow this key order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "details")

  /**
   * One string adapter serves both code and message. Both accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val nullableListOfErrorFieldDtoAdapter: JsonAdapter<List<ErrorFieldDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ErrorFieldDto::class.java),
      emptySet(), "details")

  @Volatile
  private var constructorRef: Constructor<ErrorDetailDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ErrorDetailDto").append(')') }

  override fun fromJson(reader: JsonReader): ErrorDetailDto {
    var code: String? = null
    var message: String? = null
    var details: List<ErrorFieldDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          details = nullableListOfErrorFieldDtoAdapter.fromJson(reader)
          // Clears bit 2 (0x4): -1 and 0xfffffffb gives -5, which means details was given, even if
          // its value was null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"code":"E1"} leaves mask0 at -1, so the reflective path runs with details taken
    // from the class default.
    if (mask0 == 0xfffffffb.toInt()) {
      return ErrorDetailDto(
        code = code,
        message = message,
        details = details,
      )
    } else {
      // The constructor is found once by its parameter types plus the int mask and marker, then
      // reused through the volatile field.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ErrorDetailDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          code,
          message,
          details,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ErrorDetailDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    // A null details list is passed to the writer as null.
    writer.name("details")
    nullableListOfErrorFieldDtoAdapter.toJson(writer, value_.details)
    writer.endObject()
  }
}
