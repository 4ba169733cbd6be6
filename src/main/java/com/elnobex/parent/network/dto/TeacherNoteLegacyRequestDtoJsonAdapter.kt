/*
 * Reads and writes TeacherNoteLegacyRequestDto as a JSON object with Moshi, using one String
 * adapter for all six properties. fromJson collects values by key in any order and skips unknown
 * keys. It then calls the constructor directly, because every property is required and no defaults
 * mask is needed. toJson writes the six keys in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TeacherNoteLegacyRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TeacherNoteLegacyRequestDto>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so the two must be
   * kept in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "understanding",
      "weakness", "homework", "attitude", "nextPlan")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subject")

  /**
   * The capacity 49 is the exact length of the resulting text: 21 + 27 + 1 characters.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TeacherNoteLegacyRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): TeacherNoteLegacyRequestDto {
    var subject: String? = null
    var understanding: String? = null
    var weakness: String? = null
    var homework: String? = null
    var attitude: String? = null
    var nextPlan: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a key not listed in options returns -1.
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the six keys fails at once with unexpectedNull, which
        // names that key.
        0 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
            "subject", reader)
        1 -> understanding = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "understanding", "understanding", reader)
        2 -> weakness = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weakness",
            "weakness", reader)
        3 -> homework = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homework",
            "homework", reader)
        4 -> attitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attitude",
            "attitude", reader)
        5 -> nextPlan = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextPlan",
            "nextPlan", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the whole value, nested structures included, so the loop stays aligned on the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that was never seen is still null here and raises missingProperty; the checks run in
    // parameter order, so if both subject and homework are missing the error names subject.
    return TeacherNoteLegacyRequestDto(
        subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
        understanding = understanding ?: throw Util.missingProperty("understanding",
            "understanding", reader),
        weakness = weakness ?: throw Util.missingProperty("weakness", "weakness", reader),
        homework = homework ?: throw Util.missingProperty("homework", "homework", reader),
        attitude = attitude ?: throw Util.missingProperty("attitude", "attitude", reader),
        nextPlan = nextPlan ?: throw Util.missingProperty("nextPlan", "nextPlan", reader)
    )
  }

  /**
   * A null root value is rejected rather than written; wrap the adapter with nullSafe() to allow
   * it.
   */
  override fun toJson(writer: JsonWriter, value: TeacherNoteLegacyRequestDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subject")
    stringAdapter.toJson(writer, value.subject)
    writer.name("understanding")
    stringAdapter.toJson(writer, value.understanding)
    writer.name("weakness")
    stringAdapter.toJson(writer, value.weakness)
    writer.name("homework")
    stringAdapter.toJson(writer, value.homework)
    writer.name("attitude")
    stringAdapter.toJson(writer, value.attitude)
    writer.name("nextPlan")
    stringAdapter.toJson(writer, value.nextPlan)
    writer.endObject()
  }
}
