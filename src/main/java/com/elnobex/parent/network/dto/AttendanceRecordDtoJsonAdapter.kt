/*
 * Converts JSON objects to and from AttendanceRecordDto. fromJson reads fields in any order into
 * local variables, skips unknown names, and rejects missing or null required strings. It records
 * which optional fields appeared in an Int bitmask. If all three optional fields were present, it
 * calls the plain constructor. Otherwise it calls Kotlin's defaults-aware constructor through
 * reflection, and that constructor is looked up once and cached. toJson writes all six properties
 * back in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttendanceRecordDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AttendanceRecordDto>() {
    /**
     * The index of each name here is the value selectName returns, so the order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "date", "status", "subject",
        "createdByName", "unexcused")

    /**
     * One non-null String adapter serves id, date and status, and a null it returns is turned into
     * an error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subject")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "unexcused")

    @Volatile
    private var constructorRef: Constructor<AttendanceRecordDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AttendanceRecordDto)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AttendanceRecordDto {
        return reader.run {
            var id: String? = null
            var date: String? = null
            var status: String? = null
            var subject: String? = null
            var createdByName: String? = null
            var unexcused: Boolean? = null
            // Bit n stands for constructor parameter n, and a set bit means that parameter should
            // take its default; starting at -1 marks every one as defaulted.
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // A JSON null for a required field fails here with unexpectedNull, while an
                    // absent key fails later with missingProperty.
                    0 -> id = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("id", "id", this)
                    1 -> date = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("date", "date", this)
                    2 -> status = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("status", "status", this)
                    3 -> {
                        subject = nullableStringAdapter.fromJson(this)
                        // Bit 3 (0x08) belongs to subject, and an explicit JSON null still counts
                        // as present and clears it.
                        mask0 = mask0 and (0x00000008.inv())
                    }
                    4 -> {
                        createdByName = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and (0x00000010.inv())
                    }
                    5 -> {
                        unexcused = nullableBooleanAdapter.fromJson(this)
                        mask0 = mask0 and (0x00000020.inv())
                    }
                    -1 -> {
                        // Unknown keys are consumed and ignored, and a repeated key simply
                        // overwrites the earlier value.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Every optional property was read, so no defaults are needed
            if (mask0 == 0xffffffc7.toInt()) {
                // Clearing 0x08, 0x10 and 0x20 from -1 gives 0xffffffc7; if subject were absent,
                // the mask would stay 0xffffffcf and the else branch would run.
                AttendanceRecordDto(
                    id = id ?: throw Util.missingProperty("id", "id", this),
                    date = date ?: throw Util.missingProperty("date", "date", this),
                    status = status ?: throw Util.missingProperty("status", "status", this),
                    subject = subject,
                    createdByName = createdByName,
                    unexcused = unexcused,
                )
            } else {
                // The signature is the six properties followed by the Int mask and the marker type
                // that Kotlin's default-argument constructor takes.
                val localConstructor = constructorRef ?: AttendanceRecordDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this@AttendanceRecordDtoJsonAdapter.constructorRef = it
                }
                // The set bits in mask0 tell the constructor which arguments to replace with
                // defaults, and the trailing null fills the marker slot.
                localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", this),
                    date ?: throw Util.missingProperty("date", "date", this),
                    status ?: throw Util.missingProperty("status", "status", this),
                    subject,
                    createdByName,
                    unexcused,
                    mask0,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: AttendanceRecordDto?) {
        // A null value is refused, so writing a nullable value needs a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("createdByName")
        nullableStringAdapter.toJson(writer, value_.createdByName)
        writer.name("unexcused")
        nullableBooleanAdapter.toJson(writer, value_.unexcused)
        writer.endObject()
    }
}
