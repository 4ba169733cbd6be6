/*
 * Moshi adapter that reads and writes TeacherCreateRequestDto as a JSON object with two string
 * fields. fromJson matches each key against the options table and keeps values in locals until the
 * object closes, while toJson writes subject then name; both directions share one String adapter
 * taken from Moshi at construction.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TeacherCreateRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TeacherCreateRequestDto>() {
  /**
   * The index order here fixes the when branches in fromJson: 0 is subject, 1 is name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subject")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TeacherCreateRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): TeacherCreateRequestDto {
    var subject: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped along with their values; an explicit JSON null for a
      // known key throws.
      when (reader.selectName(options)) {
        0 -> subject = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subject", "subject", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, which throws missingProperty here.
    return TeacherCreateRequestDto(
        subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TeacherCreateRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
