/*
 * Converts ParentLinkDto to and from a JSON object with two required string fields, parentId and
 * studentId. fromJson matches key names against the options table, skips unknown keys, and throws
 * on a JSON null value or a missing field. toJson writes both fields in a fixed order and rejects
 * a null DTO. Both directions share one String adapter obtained from Moshi at construction.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [ParentLinkDto].
 */
class ParentLinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParentLinkDto>() {
  /**
   * The order of names here sets the indices that fromJson's when matches: 0 is parentId and 1 is
   * studentId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("parentId", "studentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "parentId")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ParentLinkDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ParentLinkDto {
    var parentId: String? = null
    var studentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> parentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId",
            "parentId", reader)
        1 -> studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId",
            "studentId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked only after the object closes. A key that appears twice keeps its
    // last value, and only a key that never appears fails here.
    return ParentLinkDto(
        parentId = parentId ?: throw Util.missingProperty("parentId", "parentId", reader),
        studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParentLinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parentId")
    stringAdapter.toJson(writer, value_.parentId)
    writer.name("studentId")
    stringAdapter.toJson(writer, value_.studentId)
    writer.endObject()
  }
}
