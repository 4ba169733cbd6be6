/*
 * Reads and writes RefreshResponseDto as a JSON object with the keys accessToken and expiresIn,
 * using one String adapter and one Int adapter obtained from the Moshi instance passed in. On read
 * both keys are required and unknown keys are skipped; on write the two keys are emitted in a
 * fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshResponseDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("accessToken", "expiresIn")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "expiresIn")

    override fun toString(): String = "GeneratedJsonAdapter(RefreshResponseDto)"

    override fun fromJson(reader: JsonReader): RefreshResponseDto {
        reader.beginObject()
        var accessToken: String? = null
        var expiresIn: Int? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key, which is
            // skipped with its value; a repeated key overwrites the earlier value, and an explicit
            // null raises unexpectedNull.
            when (reader.selectName(options)) {
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "accessToken", reader)
                1 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expiresIn", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so missingProperty is thrown here,
        // after the whole object has been consumed.
        return RefreshResponseDto(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshResponseDto?) {
        // Only a non-null object can be written; a nullable value needs the nullSafe wrapper named
        // in the message.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("expiresIn")
        intAdapter.toJson(writer, value.expiresIn)
        writer.endObject()
    }
}
