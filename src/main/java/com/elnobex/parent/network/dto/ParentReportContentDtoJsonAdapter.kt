/*
 * Converts ParentReportContentDto to and from a JSON object whose five fields are all required:
 * title, summary, detail, direction and plan. fromJson collects each field into a nullable local
 * and skips unknown keys. It builds the DTO only after the object closes, and throws if any field
 * was null or absent. toJson writes the five fields in a fixed order and rejects a null DTO. One
 * String adapter serves the four text fields, and a separate List<String> adapter serves plan.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [ParentReportContentDto].
 */
class ParentReportContentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParentReportContentDto>() {
  /**
   * The positions in this list are the indices 0 to 4 that fromJson's when matches, so reordering
   * the names means reordering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "summary", "detail",
      "direction", "plan")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The parameterized type List<String> lets Moshi build an adapter for the JSON array stored
   * under plan.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "plan")

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("ParentReportContentDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ParentReportContentDto {
    var title: String? = null
    var summary: String? = null
    var detail: String? = null
    var direction: String? = null
    var plan: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> summary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary",
            "summary", reader)
        2 -> detail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail",
            "detail", reader)
        3 -> direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction",
            "direction", reader)
        // An empty array yields an empty list and is accepted; only a JSON null for plan throws
        // here.
        4 -> plan = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plan",
            "plan", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":"a","summary":"b","detail":"c","direction":"d"} reaches this point with
    // plan still null, so missingProperty is thrown for plan.
    return ParentReportContentDto(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        detail = detail ?: throw Util.missingProperty("detail", "detail", reader),
        direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
        plan = plan ?: throw Util.missingProperty("plan", "plan", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParentReportContentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("summary")
    stringAdapter.toJson(writer, value_.summary)
    writer.name("detail")
    stringAdapter.toJson(writer, value_.detail)
    writer.name("direction")
    stringAdapter.toJson(writer, value_.direction)
    writer.name("plan")
    listOfStringAdapter.toJson(writer, value_.plan)
    writer.endObject()
  }
}
