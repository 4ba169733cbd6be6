package com.elnobex.parent.network

/** 네트워크 호출 결과를 감싸는 단순 sealed 타입 (Retrofit suspend 결과를 안전하게 전달). */
sealed class NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    sealed class Error : NetworkResult<Nothing>() { abstract val message: String }
    /**
     * httpCode is the HTTP status. code is the server's own error code, or null when the body had
     * none.
     */
    data class ApiError(
        val httpCode: Int,
        val code: String?,
        override val message: String,
        val details: String = ""
    ) : Error()

    data class NetworkError(override val message: String) : Error()
}
