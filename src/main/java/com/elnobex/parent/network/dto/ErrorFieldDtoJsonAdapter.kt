/*
 * Converts ErrorFieldDto to and from JSON with Moshi. Neither field has a default, so no mask or
 * reflective constructor is needed. fromJson starts both values as null, fills those whose keys it
 * finds and skips unknown keys. Missing keys and JSON nulls both end up as null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ErrorFieldDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorFieldDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("field", "reason")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "field")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorFieldDto").append(')') }

  override fun fromJson(reader: JsonReader): ErrorFieldDto {
    var field: String? = null
    var reason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Only the two listed names are matched. Any other name takes the -1 branch, which skips
          // that name and its whole value.
          field = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          reason = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} produces ErrorFieldDto(null, null) instead of an error.
    return ErrorFieldDto(
      field = field,
      reason = reason,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorFieldDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("field")
    nullableStringAdapter.toJson(writer, value_.field)
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
