/*
 * Moshi adapter for UserDto as a JSON object with string fields id, name and role. fromJson
 * accepts keys in any order, keeps the last value of a repeated key and skips unknown keys. A JSON
 * null or a missing key for any field throws. toJson writes the three fields in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserDto>() {
  /**
   * The list order gives the selectName results 0 to 2 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "role")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * 29 is the exact length of the returned text.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UserDto").append(')') }

  override fun fromJson(reader: JsonReader): UserDto {
    var id: String? = null
    var name: String? = null
    var role: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the full value, including any nested structure, keeps parsing aligned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in order id, name, role, so the first absent field is the one named in the error.
    return UserDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader)
    )
  }

  /**
   * A null DTO throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: UserDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.endObject()
  }
}
