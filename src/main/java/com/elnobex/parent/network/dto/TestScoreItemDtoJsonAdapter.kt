/*
 * Converts TestScoreItemDto to and from JSON objects with Moshi, handing each field to a per-type
 * adapter obtained once in the constructor. fromJson reads names in any order and matches them by
 * position against options. It then builds the object through the primary constructor, or, when a
 * defaulted field was absent, through the synthetic defaults constructor found by reflection and
 * cached in constructorRef. Required fields reject an explicit JSON null as soon as it is read,
 * and report their absence only after the whole object has been consumed. toJson writes every
 * property in declaration order and refuses a null value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "REDUNDANT_PROJECTION",
    "RedundantExplicitType")
public class TestScoreItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TestScoreItemDto>() {
  /**
   * The position of each name in this list is the index selectName returns, so the when branches
   * in fromJson must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "examName", "date", "score",
      "maxScore", "classAvg", "createdByName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "score")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "classAvg")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "createdByName")

  /**
   * Looked up on the first object that lacks classAvg or createdByName and then reused; it is
   * volatile so a constructor stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<TestScoreItemDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TestScoreItemDto").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): TestScoreItemDto {
    var id: String? = null
    var examName: String? = null
    var date: String? = null
    var score: Int? = null
    var maxScore: Int? = null
    var classAvg: Int? = null
    var createdByName: String? = null
    // Every bit starts set, meaning "use the default"; bit 5 is cleared when classAvg appears and
    // bit 6 when createdByName appears, matching their parameter positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here, while a field that is simply
        // absent fails later through missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> examName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examName",
            "examName", reader)
        2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        3 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        4 -> maxScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxScore",
            "maxScore", reader)
        5 -> {
          classAvg = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          createdByName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is all bits set except 5 and 6, so this branch runs only when both defaulted
    // fields were present; if only classAvg came, mask0 is 0xffffffdf and the reflective path
    // fills createdByName from its default.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TestScoreItemDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        examName = examName ?: throw Util.missingProperty("examName", "examName", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        score = score ?: throw Util.missingProperty("score", "score", reader),
        maxScore = maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
        classAvg = classAvg,
        createdByName = createdByName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes Kotlin's
      // DefaultConstructorMarker as last parameter)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TestScoreItemDto> =
          this.constructorRef ?:
              TestScoreItemDto::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Seven property slots come first, then the mask that tells the synthetic constructor which
      // defaults to apply, then a null for the marker parameter.
      val constructorArguments: Array<Any?> = arrayOfNulls<Any?>(9)
      constructorArguments[0] = id ?: throw Util.missingProperty("id", "id", reader)
      constructorArguments[1] = examName ?: throw Util.missingProperty("examName", "examName",
          reader)
      constructorArguments[2] = date ?: throw Util.missingProperty("date", "date", reader)
      constructorArguments[3] = score ?: throw Util.missingProperty("score", "score", reader)
      constructorArguments[4] = maxScore ?: throw Util.missingProperty("maxScore", "maxScore",
          reader)
      constructorArguments[5] = classAvg
      constructorArguments[6] = createdByName
      constructorArguments[7] = mask0
      constructorArguments[8] = null
      return localConstructor.newInstance(*constructorArguments)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TestScoreItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("examName")
    stringAdapter.toJson(writer, value_.examName)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("score")
    intAdapter.toJson(writer, value_.score)
    writer.name("maxScore")
    intAdapter.toJson(writer, value_.maxScore)
    // Nullable properties are still named and passed to their adapters, so whether a null is
    // actually emitted depends on the writer's serializeNulls setting.
    writer.name("classAvg")
    nullableIntAdapter.toJson(writer, value_.classAvg)
    writer.name("createdByName")
    nullableStringAdapter.toJson(writer, value_.createdByName)
    writer.endObject()
  }
}
