/*
 * Moshi adapter converting TeacherDto to and from a JSON object. fromJson collects the four fields
 * into locals and uses a bit mask to track whether the defaulted userId key appeared. It then
 * builds the object through the plain constructor or through Kotlin's synthetic defaults
 * constructor, which is found by reflection and cached. toJson writes all four keys, including
 * userId when it is null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TeacherDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TeacherDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "name", "subject")

  /**
   * Non-null adapter for id, name and subject; userId uses the nullable adapter below so JSON null
   * is accepted for it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  /**
   * Cache for the reflected defaults constructor; it is volatile so other threads see it once set,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TeacherDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TeacherDto").append(')') }

  override fun fromJson(reader: JsonReader): TeacherDto {
    var id: String? = null
    var userId: String? = null
    var name: String? = null
    var subject: String? = null
    // All bits set means every defaulted parameter is missing; clearing bit 1 (value 2) records
    // that userId, the second parameter, was seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        3 -> subject = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subject", "subject", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask equal to 0xfffffffd means userId was present, even as explicit null, so no default is
    // needed. Example: {"id":"a","name":"b","subject":"c"} leaves mask0 at -1 and takes the
    // reflective path, where the set bit makes the constructor use userId's default.
    if (mask0 == 0xfffffffd.toInt()) {
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      } else if (name == null) {
        throw Util.missingProperty("name", "name", reader)
      } else if (subject == null) {
        throw Util.missingProperty("subject", "subject", reader)
      } else {
        return TeacherDto(
			id = id,
			userId = userId,
			name = name,
			subject = subject,
		)
      }
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        localConstructor = TeacherDto::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          userId,
          name ?: throw Util.missingProperty("name", "name", reader),
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TeacherDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.endObject()
  }
}
