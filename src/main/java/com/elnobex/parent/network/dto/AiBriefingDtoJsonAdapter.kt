/*
 * Converts AiBriefingDto to and from JSON with Moshi, delegating each field to a list or string
 * adapter. fromJson reads fields by name and records in a bit mask which defaulted parameters were
 * present. When both are present, it calls the constructor directly. Otherwise it reflectively
 * calls the synthetic defaults constructor, so Kotlin supplies the missing defaults. toJson writes
 * all four fields in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AiBriefingDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AiBriefingDto>() {
  /**
   * Indices 0 to 3 from selectName correspond to the when branches in fromJson; the two must stay
   * in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paragraphs", "diagnosisStage",
      "diagnosisBody", "goals")

  /**
   * One adapter serves both paragraphs and goals.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "paragraphs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "diagnosisStage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "diagnosisBody")

  /**
   * Caches the reflective constructor lookup; Volatile makes the cached value visible across
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AiBriefingDto>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AiBriefingDto").append(')')
  }

  override fun fromJson(reader: JsonReader): AiBriefingDto {
    // Starts with all bits set; a set bit i means parameter i takes its default. Only bit 1
    // (diagnosisStage) and bit 3 (goals) are ever cleared.
    var mask0 = -1
    var paragraphs: List<String>? = null
    var diagnosisStage: String? = null
    var diagnosisBody: String? = null
    var goals: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here; a missing key is caught after the loop instead.
        0 -> paragraphs = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paragraphs", "paragraphs", reader)
        1 -> {
          // Accepts null but still clears bit 1, so an explicit null counts as provided.
          diagnosisStage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> diagnosisBody = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("diagnosisBody", "diagnosisBody", reader)
        3 -> {
          goals = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("goals", "goals", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Matches when bits 1 and 3 are both cleared. With only diagnosisStage present, mask0 is
    // 0xfffffffd, so the else branch runs and bit 3 makes goals default to emptyList.
    if (mask0 == 0xfffffff5.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AiBriefingDto(
        paragraphs = paragraphs ?: throw Util.missingProperty("paragraphs", "paragraphs", reader),
        diagnosisStage = diagnosisStage,
        diagnosisBody = diagnosisBody ?: throw Util.missingProperty("diagnosisBody",
            "diagnosisBody", reader),
        goals = goals as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AiBriefingDto> = this.constructorRef ?:
          AiBriefingDto::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which defaults to apply; paragraphs and
      // diagnosisBody are still required on this path.
      return localConstructor.newInstance(
          paragraphs ?: throw Util.missingProperty("paragraphs", "paragraphs", reader),
          diagnosisStage,
          diagnosisBody ?: throw Util.missingProperty("diagnosisBody", "diagnosisBody", reader),
          goals,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AiBriefingDto?) {
    // A null value is rejected; nullable writing needs the nullSafe wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paragraphs")
    listOfStringAdapter.toJson(writer, value_.paragraphs)
    writer.name("diagnosisStage")
    nullableStringAdapter.toJson(writer, value_.diagnosisStage)
    writer.name("diagnosisBody")
    stringAdapter.toJson(writer, value_.diagnosisBody)
    writer.name("goals")
    listOfStringAdapter.toJson(writer, value_.goals)
    writer.endObject()
  }
}
