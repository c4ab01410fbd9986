/*
 * Sends one request for real (HttpURLConnection, on the IO dispatcher), retries it as the retry
 * policy says and parses the reply.
 */
package com.taptap.sdk.kit.internal.http.call

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttpParam
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class TapHttpCall<T>(
    private val param: TapHttpParam,
    private val parser: TapHttpParser<T>,
    private val retry: TapHttpRetry,
) {
    /** The parsed reply; a failure when the request, the server or the parse failed or gave nothing. */
    suspend fun enqueueResult(): Result<T> = withContext(Dispatchers.IO) { send(1) }

    private suspend fun send(attempt: Int): Result<T> {
        val result = runCatching { parser.parse(execute()) ?: throw TapTapException("empty data") }
        val error = result.exceptionOrNull() ?: return result
        val wait = retry.retryDelay(attempt, error) ?: return result
        delay(wait)
        return send(attempt + 1)
    }

    private fun execute(): String {
        val connection = URL(param.fullUrl()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = param.method
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            for ((key, value) in param.headers) {
                connection.setRequestProperty(key, value)
            }
            val code = connection.responseCode
            if (code !in 200..299) throw TapTapException("HTTP $code")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 15_000
    }
}
