/*
 * Moshi adapter for WrongAnswerItemDto as a JSON object with four string fields. fromJson matches
 * keys in any order, keeps the last value of a repeated key and skips unknown keys. It throws on a
 * JSON null or a missing key, then calls the constructor directly because no parameter has a
 * default. toJson writes id, unit, note and date in that order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WrongAnswerItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WrongAnswerItemDto>() {
  /**
   * Positions 0 to 3 here are the numbers selectName returns for the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "unit", "note", "date")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * 40 is the exact length of the returned text.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WrongAnswerItemDto").append(')') }

  override fun fromJson(reader: JsonReader): WrongAnswerItemDto {
    var id: String? = null
    var unit: String? = null
    var note: String? = null
    var date: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws immediately, with the reader's path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit",
            reader)
        2 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note", "note",
            reader)
        3 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes objects and arrays whole, so the loop continues at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in parameter order; with unit and date absent, the error names
    // unit.
    return WrongAnswerItemDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
        note = note ?: throw Util.missingProperty("note", "note", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader)
    )
  }

  /**
   * Rejects a null DTO, then writes the four fields in declaration order.
   */
  override fun toJson(writer: JsonWriter, value_: WrongAnswerItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("note")
    stringAdapter.toJson(writer, value_.note)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.endObject()
  }
}
