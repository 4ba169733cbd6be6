/*
 * Converts login credentials between JSON objects and LoginRequestDto for Moshi. fromJson reads
 * the object once, matches keys against options by index and keeps values in nullable locals, then
 * builds the DTO only after endObject, so a missing key is reported rather than defaulted. toJson
 * writes both keys in a fixed order through the one shared string adapter.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [LoginRequestDto]용 Moshi JSON 어댑터
 */
public class LoginRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequestDto>() {

    /**
     * The order of these names sets the indices that selectName returns: 0 is loginId and 1 is
     * password.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loginId", "password")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "loginId")

    /**
     * A capacity of 37 is the exact length: 21 for the prefix, 15 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("LoginRequestDto").append(')') }

    override fun fromJson(reader: JsonReader): LoginRequestDto? {
        var loginId: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, and a repeated key overwrites the earlier
                // value.
                0 -> loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId",
                        "loginId", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                        "password", reader)
                -1 -> {
                    // Keys not in options give -1 and are dropped along with their value, so extra
                    // fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginRequestDto(
                loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
                password = password ?: throw Util.missingProperty("password", "password",
                        reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginId")
        stringAdapter.toJson(writer, value_.loginId)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
