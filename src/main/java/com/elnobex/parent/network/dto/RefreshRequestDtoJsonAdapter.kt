/*
 * Reads and writes RefreshRequestDto as a JSON object with one string property, refreshToken,
 * using a string adapter obtained from Moshi. fromJson skips unknown names and requires
 * refreshToken to be both present and non-null. toJson writes the token back under the same name.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  /**
   * The capacity of 39 is exactly the length of "GeneratedJsonAdapter(RefreshRequestDto)".
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RefreshRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): RefreshRequestDto {
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null fails here with unexpectedNull, an absent key fails after the loop with
        // missingProperty, and a repeated key keeps the last value.
        0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("refreshToken", "refreshToken", reader)
      }
    }
    reader.endObject()
    return RefreshRequestDto(
      refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
          reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RefreshRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }

}
