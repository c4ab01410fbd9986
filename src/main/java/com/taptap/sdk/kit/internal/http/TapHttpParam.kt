/*
 * One request to an SDK server: method, address, query, headers and the wait between retries.
 * Query values are sent as given, so a caller encodes them (NoticeUtils encodes X-UA itself).
 */
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoffHandler

class TapHttpParam(val method: String, val url: String) {
    val queries = LinkedHashMap<String, String>()
    val headers = LinkedHashMap<String, String>()

    /** Waits 0.5 s before the first retry, doubling for each later one. */
    val backoffHandler = TapHttpBackoffHandler { attempt -> 500L shl (attempt - 1) }

    fun addQuery(key: String, value: String) = apply { queries[key] = value }

    fun addHeader(key: String, value: String) = apply { headers[key] = value }

    fun fullUrl(): String =
        if (queries.isEmpty()) url else url + "?" + queries.entries.joinToString("&") { "${it.key}=${it.value}" }
}

/** A server's API: the base address is read at each request, so a setting can point it elsewhere. */
class TapNetApi(private val baseUrl: () -> String) {
    fun get(path: String) = TapHttpParam("GET", baseUrl().trimEnd('/') + path)
}
