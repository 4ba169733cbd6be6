// Stands in for the ElnoBex server's request plumbing: JSON via Moshi's built-in Map/List adapters,
// the {"error":{code,message,details}} bodies the app's network/ layer parses, and multipart reading.
package com.elnobex.stubs

import com.squareup.moshi.Moshi
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8

class ApiError(val status: Int, val code: String, override val message: String, val details: List<Pair<String, String>> = emptyList()) :
    RuntimeException(message)

fun bad(message: String, vararg details: Pair<String, String>) = ApiError(400, "VALIDATION_ERROR", message, details.toList())
fun notFound(message: String) = ApiError(404, "RESOURCE_NOT_FOUND", message)
fun forbidden(message: String = "해당 데이터에 접근할 권한이 없습니다.") = ApiError(403, "FORBIDDEN", message)
fun conflict(code: String, message: String) = ApiError(409, code, message)

object JsonIo {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)
    fun parse(text: String): Any? = adapter.fromJson(text)
    fun write(value: Any): String = adapter.toJson(value)
    fun error(e: ApiError): String = write(mapOf("error" to mapOf("code" to e.code, "message" to e.message,
        "details" to e.details.map { mapOf("field" to it.first, "reason" to it.second) })))
}

/** A parsed JSON object body with typed, checked reads. */
class Body(val map: Map<String, Any?>) {
    fun has(key: String) = map.containsKey(key)
    fun str(key: String): String? = when (val v = map[key]) {
        null -> null
        is String -> v
        else -> throw bad("입력 형식이 올바르지 않습니다: $key", key to "문자열이어야 합니다")
    }
    fun req(key: String): String = str(key)?.takeIf { it.isNotBlank() } ?: throw bad("필수 항목이 비어 있습니다: $key", key to "필수 항목입니다")
    fun int(key: String): Int? = when (val v = map[key]) {
        null -> null
        is Number -> v.toInt()
        else -> throw bad("입력 형식이 올바르지 않습니다: $key", key to "숫자여야 합니다")
    }
    fun reqInt(key: String): Int = int(key) ?: throw bad("필수 항목이 비어 있습니다: $key", key to "필수 항목입니다")
    fun bool(key: String): Boolean? = map[key] as? Boolean
    fun strList(key: String): List<String>? = (map[key] as? List<*>)?.map { it as? String ?: throw bad("입력 형식이 올바르지 않습니다: $key", key to "문자열 목록이어야 합니다") }
    fun obj(key: String): Body? = (map[key] as? Map<*, *>)?.let { Body(it.entries.associate { (k, v) -> k.toString() to v }) }
    fun objList(key: String): List<Body> = (map[key] as? List<*>).orEmpty().map {
        Body((it as? Map<*, *> ?: throw bad("입력 형식이 올바르지 않습니다: $key", key to "객체 목록이어야 합니다")).entries.associate { (k, v) -> k.toString() to v })
    }
    fun date(key: String): String = req(key).also {
        if (runCatching { java.time.LocalDate.parse(it) }.isFailure) throw bad("날짜 형식이 올바르지 않습니다: $it", key to "yyyy-MM-dd 형식이어야 합니다")
    }

    companion object {
        fun of(bytes: ByteArray): Body {
            val v = runCatching { JsonIo.parse(String(bytes, UTF_8).ifBlank { "{}" }) }.getOrNull()
            val m = v as? Map<*, *> ?: throw bad("요청 본문을 JSON 객체로 읽을 수 없습니다.")
            return Body(m.entries.associate { (k, value) -> k.toString() to value })
        }
    }
}

class Part(val name: String?, val filename: String?, val contentType: String?, val data: ByteArray)

/** Splits a multipart/form-data body into its parts (enough for OkHttp's MultipartBody). */
fun parseMultipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.takeIf { it.startsWith("multipart/", true) }
        ?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"', ' ').orEmpty()
    if (boundary.isEmpty()) throw bad("multipart/form-data 형식으로 파일을 보내야 합니다.")
    val text = String(body, ISO_8859_1)
    val delim = "--$boundary"
    val parts = mutableListOf<Part>()
    var pos = text.indexOf(delim)
    while (pos >= 0 && !text.startsWith("--", pos + delim.length)) {
        val start = text.indexOf("\r\n", pos) + 2
        val headerEnd = text.indexOf("\r\n\r\n", start)
        val next = if (headerEnd < 0) -1 else text.indexOf("\r\n$delim", headerEnd + 4)
        if (start < 2 || next < 0) break
        val headers = String(text.substring(start, headerEnd).toByteArray(ISO_8859_1), UTF_8).split("\r\n")
        val disposition = headers.firstOrNull { it.startsWith("content-disposition", true) }.orEmpty()
        val type = headers.firstOrNull { it.startsWith("content-type", true) }?.substringAfter(':')?.trim()
        fun param(key: String) = Regex(";\\s*$key=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
        parts += Part(param("name"), param("filename"), type, text.substring(headerEnd + 4, next).toByteArray(ISO_8859_1))
        pos = next + 2
    }
    return parts
}
