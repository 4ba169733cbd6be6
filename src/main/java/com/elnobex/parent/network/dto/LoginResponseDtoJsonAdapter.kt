/*
 * Reads and writes the login reply, with its tokens, token type, expiry and nested user, as one
 * JSON object. fromJson collects each known key into a nullable local and hands the nested object
 * to the UserDto adapter from the same Moshi instance. It checks every field for presence only
 * after endObject. toJson writes the five keys in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [LoginResponseDto]용 Moshi JSON 어댑터
 */
public class LoginResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponseDto>() {

    /**
     * Indices 0 to 4 follow this list, so reordering the names here must be matched in the when
     * branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken",
            "tokenType", "expiresIn", "user")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "accessToken")
    /**
     * The primitive int type is requested, while fromJson still holds expiresIn as Int? so that
     * null can mean the key has not been seen yet.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "expiresIn")
    /**
     * Nested user objects are parsed by whatever UserDto adapter this Moshi instance supplies.
     */
    private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java,
            emptySet(), "user")

    /**
     * 38 is 21 for the prefix, 16 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("LoginResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): LoginResponseDto? {
        var accessToken: String? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        var expiresIn: Int? = null
        var user: UserDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any of these five keys throws unexpectedNull at once,
                // unlike an absent key, which is only caught after the loop.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
                        "accessToken", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
                        "refreshToken", reader)
                2 -> tokenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokenType",
                        "tokenType", reader)
                3 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
                        "expiresIn", reader)
                4 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                        "user", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in constructor argument order, so when both accessToken and user are
        // absent, the error names accessToken.
        return LoginResponseDto(
                accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                        "accessToken", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                        "refreshToken", reader),
                tokenType = tokenType ?: throw Util.missingProperty("tokenType", "tokenType",
                        reader),
                expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn",
                        reader),
                user = user ?: throw Util.missingProperty("user", "user", reader)
                )
    }

    /**
     * Passing null directly throws here, so callers that need to write null must wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LoginResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("tokenType")
        stringAdapter.toJson(writer, value_.tokenType)
        writer.name("expiresIn")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.name("user")
        userDtoAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
