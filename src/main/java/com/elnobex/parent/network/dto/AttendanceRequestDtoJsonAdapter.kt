/*
 * Converts JSON objects to and from AttendanceRequestDto. fromJson requires subject, date and
 * status as non-null strings, and it skips unknown keys. It tracks whether unexcused appeared by
 * clearing a bit in an Int mask. With that bit cleared it uses the normal constructor. Otherwise
 * it reflectively calls the defaults-aware constructor and caches it. toJson always writes all
 * four names in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttendanceRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AttendanceRequestDto>() {
    /**
     * Positions 0 to 3 are the values selectName returns and must line up with the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "date", "status",
        "unexcused")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "unexcused")

    /**
     * The reflective constructor is looked up lazily on the first parse that lacks unexcused, and
     * then reused.
     */
    @Volatile
    private var constructorRef: Constructor<AttendanceRequestDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AttendanceRequestDto)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AttendanceRequestDto {
        return reader.run {
            var subject: String? = null
            var date: String? = null
            var status: String? = null
            var unexcused: Boolean? = null
            // Only bit 3, for unexcused, is ever cleared, and the three required fields never
            // touch the mask.
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // An explicit null for subject is rejected right away rather than left for the
                    // missing-property check.
                    0 -> subject = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("subject", "subject", this)
                    1 -> date = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("date", "date", this)
                    2 -> status = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("status", "status", this)
                    3 -> {
                        unexcused = nullableBooleanAdapter.fromJson(this)
                        // Clearing 0x08 marks unexcused as supplied, even when the JSON value is
                        // null.
                        mask0 = mask0 and (0x00000008.inv())
                    }
                    -1 -> {
                        // Unrecognized fields are dropped without failing the parse.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Every optional property was read, so no defaults are needed
            if (mask0 == 0xfffffff7.toInt()) {
                // From -1, clearing 0x08 gives 0xfffffff7; if unexcused was never read, the mask
                // stays -1 and the reflective path applies its default.
                AttendanceRequestDto(
                    subject = subject ?: throw Util.missingProperty("subject", "subject", this),
                    date = date ?: throw Util.missingProperty("date", "date", this),
                    status = status ?: throw Util.missingProperty("status", "status", this),
                    unexcused = unexcused,
                )
            } else {
                // The parameters are the four properties, then the Int default mask, then the
                // marker type.
                val localConstructor = constructorRef ?: AttendanceRequestDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this@AttendanceRequestDtoJsonAdapter.constructorRef = it
                }
                // A required field that is still null throws missingProperty before the
                // constructor runs.
                localConstructor.newInstance(
                    subject ?: throw Util.missingProperty("subject", "subject", this),
                    date ?: throw Util.missingProperty("date", "date", this),
                    status ?: throw Util.missingProperty("status", "status", this),
                    unexcused,
                    mask0,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: AttendanceRequestDto?) {
        // Null inputs are refused here instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("unexcused")
        nullableBooleanAdapter.toJson(writer, value_.unexcused)
        writer.endObject()
    }
}
