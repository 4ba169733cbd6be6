/*
 * Turns a suspending Retrofit call into a NetworkResult. A success wraps the value. An HTTP error
 * becomes ApiError, built from the server's JSON error body or a per-status fallback text. I/O and
 * other exceptions become NetworkError, and coroutine cancellation is rethrown.
 */
@file:JvmName("NetworkResultKt")

package com.elnobex.parent.network

import com.elnobex.parent.network.dto.ErrorDetailDto
import com.elnobex.parent.network.dto.ErrorResponseDto
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

suspend fun <T> safeApiCall(block: suspend () -> T): NetworkResult<T> {
    return try {
        NetworkResult.Success(block())
    } catch (e: CancellationException) {
        // 코루틴 취소는 결과로 감싸지 않고 그대로 전파한다.
        throw e
    } catch (e: HttpException) {
        // A null result means there was no error body, or it did not parse as ErrorResponseDto;
        // the message then falls back by status code.
        val errBody = parseError(e)
        // Error details are joined as "field: reason" pairs separated by " | ", and no details
        // give an empty string.
        NetworkResult.ApiError(
            httpCode = e.code(),
            code = errBody?.code,
            message = errBody?.message ?: httpFallbackMessage(e.code()),
            details = errBody?.details.orEmpty()
                .joinToString(" | ") { "${it.field.orEmpty()}: ${it.reason.orEmpty()}" }
        )
    } catch (e: IOException) {
        NetworkResult.NetworkError("서버에 연결할 수 없습니다. 네트워크 상태와 서버 주소를 확인해 주세요.")
    } catch (e: Exception) {
        NetworkResult.NetworkError(e.message ?: "알 수 없는 오류가 발생했습니다.")
    }
}

private fun parseError(e: HttpException): ErrorDetailDto? {
    return try {
        val raw = e.response()?.errorBody()?.string() ?: return null
        val adapter = NetworkModule.moshi.adapter(ErrorResponseDto::class.java)
        adapter.fromJson(raw)?.error
    } catch (ignored: Exception) {
        null
    }
}

/**
 * Any other status, such as 500, gets the generic text with "(500)" appended.
 */
private fun httpFallbackMessage(code: Int): String = when (code) {
    401 -> "로그인이 필요합니다."
    403 -> "해당 데이터에 접근할 권한이 없습니다."
    404 -> "요청한 정보를 찾을 수 없습니다."
    400 -> "요청 값이 올바르지 않습니다."
    else -> "서버 오류가 발생했습니다. ($code)"
}
