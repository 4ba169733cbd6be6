/*
 * Converts SubjectCompareDto to and from JSON. subject, previous and current are required, while
 * previousCount and currentCount may be absent or null. fromJson collects values into locals and
 * keeps a bitmask of which defaulted parameters were seen. If both optional keys appeared, it
 * calls the constructor directly. Otherwise it calls Kotlin's default-argument constructor by
 * reflection, passing the mask, and caches that constructor for later reads.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubjectCompareDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubjectCompareDto>() {
    /**
     * This order sets selectName's indexes 0 to 4, which must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "previous", "current",
        "previousCount", "currentCount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "previous")

    /**
     * The boxed Int type lets a JSON null be read and written as Kotlin null for the two counts.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "previousCount")

    @Volatile
    private var constructorRef: Constructor<SubjectCompareDto>? = null

    public override fun fromJson(reader: JsonReader): SubjectCompareDto? {
        var subject: String? = null
        var previous: Int? = null
        var current: Int? = null
        var previousCount: Int? = null
        var currentCount: Int? = null
        // All bits start set, which means "use the default". Bits 3 (0x8) and 4 (0x10) match the
        // parameter positions of previousCount and currentCount. Each is cleared when its key is
        // read, even as an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                    "subject", reader)
                1 -> previous = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previous",
                    "previous", reader)
                2 -> current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current",
                    "current", reader)
                3 -> {
                    previousCount = nullableIntAdapter.fromJson(reader)
                    // Clear the default bit for previousCount
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    currentCount = nullableIntAdapter.fromJson(reader)
                    // Clear the default bit for currentCount
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 cleared, so both optional keys were present. With
        // only previousCount in the JSON, mask0 is 0xfffffff7, the else path runs, and bit 4 makes
        // the constructor default currentCount to null.
        if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SubjectCompareDto(
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                previous = previous ?: throw Util.missingProperty("previous", "previous", reader),
                current = current ?: throw Util.missingProperty("current", "current", reader),
                previousCount = previousCount,
                currentCount = currentCount
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubjectCompareDto> =
                this.constructorRef ?: SubjectCompareDto::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the looked-up signature: the five properties, then the mask,
            // then null for the marker parameter. Required keys still throw missingProperty when
            // absent.
            return localConstructor.newInstance(
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                previous ?: throw Util.missingProperty("previous", "previous", reader),
                current ?: throw Util.missingProperty("current", "current", reader),
                previousCount,
                currentCount,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SubjectCompareDto?) {
        // Null input throws instead of being written as JSON null; wrap the adapter with
        // nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("previous")
        intAdapter.toJson(writer, value_.previous)
        writer.name("current")
        intAdapter.toJson(writer, value_.current)
        writer.name("previousCount")
        // Null counts are passed to the writer as null, and whether the key then appears depends
        // on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.previousCount)
        writer.name("currentCount")
        nullableIntAdapter.toJson(writer, value_.currentCount)
        writer.endObject()
    }

    /**
     * 39 is the exact length: a 21-character prefix, a 17-character type name and the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("SubjectCompareDto").append(')')
            } }
