/*
 * Moshi adapter for CommentItemDto as a JSON object with four string fields. fromJson reads keys
 * in any order, keeps the last value of a repeated key, skips unknown keys and throws on a null
 * value or a missing key. It then builds the DTO through named constructor parameters. toJson
 * writes id, author, content and date in that order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentItemDto>() {
  /**
   * Positions 0 to 3 in this list are the selectName results that fromJson handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "author", "content", "date")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * 36 is the exact length of the returned text.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CommentItemDto").append(')') }

  override fun fromJson(reader: JsonReader): CommentItemDto {
    var id: String? = null
    var author: String? = null
    var content: String? = null
    var date: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each of the four fields throws as soon as it reads a JSON null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
            "author", reader)
        2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        3 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next key, even
          // for nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in parameter order, so with both id and date absent the error names
    // id.
    return CommentItemDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        author = author ?: throw Util.missingProperty("author", "author", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader)
    )
  }

  /**
   * Writes the four fields in declaration order; a null DTO throws.
   */
  override fun toJson(writer: JsonWriter, value_: CommentItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.endObject()
  }
}
