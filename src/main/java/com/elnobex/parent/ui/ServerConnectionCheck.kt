/*
 * Checks whether a server answers: a GET to <url>/health with 5-second connect and read timeouts
 * counts as reachable only on a successful HTTP status.
 */
package com.elnobex.parent.ui

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ServerConnectionCheck(private val url: String) {
    // Calls the server's health endpoint; any failure counts as unreachable.
    suspend operator fun invoke(): Boolean = withContext(Dispatchers.IO) {
        val base = if (url.endsWith("/")) url else "$url/"
        try {
            OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build()
                .newCall(Request.Builder().url("${base}health").get().build())
                .execute()
                .use { it.isSuccessful }
        } catch (_: Exception) {
            false
        }
    }
}
